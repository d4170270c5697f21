/*
 * Buffers events as text lines in a file under the app's files directory and uploads them through
 * InfoRequest in batches of at most 50 lines. appendEvent writes one line and raises pendingCount,
 * then sendPendingLogs uploads once more than 8 events are pending. sendIfDue uploads when any
 * events are pending and the last successful send stored in prefs is over 30 minutes old. The
 * static sending flag stops a new batch from starting while one is out, and sendCallback clears
 * it. On success the callback removes the sent lines from the head of the file. init must run
 * first to set the context, the file and the counter.
 */
package com.alrarex.h5mob.eventlog;

import android.content.Context;

import com.alrarex.h5mob.request.InfoRequest;
import com.alrarex.h5mob.net.LoadCallback;
import com.alrarex.h5mob.net.PrefUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.concurrent.atomic.AtomicInteger;

public class EventLogger {

    private static File  logFile = null;
    private static boolean sending = false;
    
    private static String logPath = "";
    private static String tempLogPath = "";
    private static InfoRequest logSender;
    private static String appId = "";
    private static AtomicInteger pendingCount;
    private static Context context;
    
    /**
     * Cancel, error and success all clear sending so that a later call can start a batch; only
     * success trims the file and records the time.
     */
    private static LoadCallback sendCallback = new LoadCallback() {
		

		@Override
		public void onLoadCancel() {
			sending = false;
		}

		@Override
		public void onLoadSuccess(Object result) {

			// The result is unboxed as the number of lines to drop, so a result of 50 removes the
			// first 50 lines.
			int pos = (int) result;
			removeSentEvents(pos);
			sending = false;
			// sendIfDue measures its 30-minute gap from this stored value.
			PrefUtil.put(context, "LOG_SEND_TIME", System.currentTimeMillis());
		}

		@Override
		public void onLoadStart() {


		}

		@Override
		public void onLoadError(String e) {

			sending = false;
		}
	};
   
    
    /**
     * Returns false when the context is null or an Exception is thrown while the log file is set
     * up.
     */
    public static boolean init(Context mContext, String appId){
    	if (mContext==null) {
			return false;
		}
    	
    	EventLogger.appId = appId;
    	EventLogger.context = mContext;
    	
    	// The sender and the counter are made only once, so a later init keeps them, including the
    	// appId given to the existing sender.
    	if (logSender==null) {
    		logSender = new InfoRequest(mContext, appId);
		}
    	
    	if (pendingCount==null) {
    		pendingCount = new AtomicInteger(0);
		}
    	try{
    		
    		// The log and temp files share one directory, which is the files directory plus "log".
    		EventLogger.logPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "h5module_event_log";
    		EventLogger.tempLogPath = mContext.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator + "h5module_event_temp_log";
    		// The file is created only on the first init; later calls keep the file and its lines.
    		if (EventLogger.logFile == null) {
    			EventLogger.logFile = new File(EventLogger.logPath);
    			if (!EventLogger.logFile.getParentFile().exists()) {
                   EventLogger.logFile.getParentFile().mkdirs();
                }
    			if (!EventLogger.logFile.exists()) {
					EventLogger.logFile.createNewFile();
				}
			}
    		
    		// init also starts a time-based upload when one is due.
    		sendIfDue();
    		
    	}catch(Exception e){
    		
    		return false;
     	}catch(OutOfMemoryError e){
     		System.gc();
     	}catch(StackOverflowError e){
     		System.gc();
     	}catch(Error e){
         }

    	return  true;
    }
    
    
    /**
     * Each line is params followed by "&key=" and the key, then "&ts=" and the current time in
     * seconds; params "a=1" with key 3 gives "a=1&key=3&ts=<seconds>".
     */
    public static synchronized void appendEvent(int key, String params){
    	
    	try{
    		if (logFile!=null&&pendingCount!=null) {
    	    	FileWriter writer = new FileWriter(logFile, true);
    	    	
    	    	writer.append(params);
    	    	
    	    	writer.append("&key="+key);
    	    	
    	    	writer.append("&ts="+String.valueOf(System.currentTimeMillis()/1000));
    	    	writer.append("\n");
    	    	
    	    	writer.flush();
    	    	writer.close();

                // The counter rises only after the whole line has been written and closed.
                pendingCount.incrementAndGet();
               
			}
    	    		    
    	}catch(Exception e){
    	}catch(OutOfMemoryError e){
  	 		System.gc();
  	 	}catch(StackOverflowError e){
  	 		System.gc();
  	 	}catch(Error e){
      	}
    	
    	// A batch is tried after every append, even when the write failed.
    	if (logFile!=null&&pendingCount!=null) {
    		sendPendingLogs();
    	}

    }
    
    private static synchronized void sendPendingLogs(){
    	
    	if (context == null) {
    		return;
		}
    	
    	if (logSender==null) {
    		logSender = new InfoRequest(context, appId);
		}
    	/**
    	 * send logs
    	 * 
    	 * The log file will be read and request will be sent
    	 * 
    	 */   
    	if (sending) {	
    		return;
		}

    	// The count must exceed 8, so the ninth pending event starts a batch.
    	if (pendingCount.get() > 8) {
			
    		sending = true;
    		// Lines are read from the head of the file, and position, the number actually read, is
    		// passed with the array.
    		int maxLog = 50;
    		BufferedReader br = null;
            try {
            	
            	br = new BufferedReader(new FileReader(logFile));
        		
        		String[] currentLogs = new String[maxLog];
        		
        		String line = "";
        		//read events line by line,  max number is maxLog
            	int position = 0;
            	
            	while ((line = br.readLine()) != null) {
            		
            		currentLogs[position] = line;
            			                  
            		++position;
            		// Stopping at 50 keeps position within the array.
            		if(position>=maxLog){
            			break;
            		}
            	}

                logSender.setParams(currentLogs, position);
                logSender.setCallback(sendCallback);
                logSender.send();

            }catch(Exception e){
            }catch(OutOfMemoryError e){
      	 		System.gc();
      	 	}catch(StackOverflowError e){
      	 		System.gc();
      	 	}catch(Error e){
          	}
    		finally{
    			try {
    				if(br!=null){
    					br.close();
    				}
    			} catch (Exception e) {
    				
    			}
    		}
		}
    }
    
    /**
     * Copies every line after the first pos lines into the temp file, then replaces the log file
     * with it.
     */
    private static synchronized void removeSentEvents(int pos){
    	/**
    	 * 
    	 * Remove the sent lines from the head of the log file
    	 * 
    	 */
    	try{
    		File tmpFile = new File(tempLogPath);
    		if (!tmpFile.exists()) {
    			tmpFile.createNewFile();
            }
    		
    		BufferedReader reader = new BufferedReader(new FileReader(logFile));
    		FileWriter writer = new FileWriter(tmpFile);

    		
    		String line = "";
    		//copy every line after the first pos lines
    		int newLine = 0;
    		while ((line = reader.readLine()) != null) {
    			
    			++newLine;
    			
    			if(newLine>pos){
    				writer.append(line);
        			writer.append("\n");
    			}

    		}
    		
    		writer.flush();
    		writer.close();
    		reader.close();

       	 	// With 60 pending and pos 50, the counter drops to 10.
       	 	pendingCount.set(pendingCount.get()-pos);
            
	   		logFile.delete();
	   		tmpFile.renameTo(logFile);
    	
    	}catch(Exception e){
    	}catch(OutOfMemoryError e){
    		System.gc();
    	}catch(StackOverflowError e){
    		System.gc();
    	}catch(Error e){
    	}catch(Throwable th){
    	}

    	
    	
    }


    /**
     * Sends pending logs when the last send is older than 30 minutes.
     */
    public static void sendIfDue() {


        if(EventLogger.context == null){
            return;
        }

        // A stored time of 0 means no send has been recorded, so the gap is huge and the first
        // call is due.
        long timeSince = (Long) PrefUtil.get(EventLogger.context, "LOG_SEND_TIME", 0L);
        timeSince = System.currentTimeMillis() - timeSince;

        // test if due

       long mMaxTime = 30 * 60 * 1000;

       // mMaxTime is 30 × 60 × 1000 = 1,800,000 ms.
       if (timeSince <= mMaxTime || sending) {
            return;
       }

        if (logSender==null) {
            logSender = new InfoRequest(context, appId);
        }

        if (sending) {
            return;
        }
        // send all pending logs

        if (null == pendingCount || pendingCount.get() <= 0) {
            return;
        }

        // Unlike sendPendingLogs, any count above zero is enough here once the time gap has
        // passed.
        sending = true;

        int maxLog = 50;
        BufferedReader br = null;
        try {

            br = new BufferedReader(new FileReader(logFile));

            String[] currentLogs = new String[maxLog];

            String line = "";
            //read events line by line,  max number is maxLog
            int position = 0;

            while ((line = br.readLine()) != null) {

                currentLogs[position] = line;

                ++position;
                if(position>=maxLog){
                    break;
                }
            }

            br.close();

            // The batch is sent with the same callback, so a success trims the file and resets the
            // timer.
            logSender.setParams(currentLogs, position);
            logSender.setCallback(sendCallback);
            logSender.send();
        
        }catch(Exception e){
        }catch(OutOfMemoryError e){
			System.gc();
		}catch(StackOverflowError e){
			System.gc();
		}catch(Error e){
      	}
    }

}
