/*
 * Sends an entry's log URL on a new background thread for each load call, ignoring the result and
 * any exception.
 */
package com.prilatec.sdk;

public class LogParser {

    AdEntry adinfo;

    public LogParser(AdEntry info){
        this.adinfo = info;
    }

    public void load(){
        new LogThread().start();
    }

    class LogThread extends Thread {
        public void run(){
            try{
                new Common().sendLogUrl(adinfo.getLogurl());
            } catch(Exception e){

            }
        }

    }

}
