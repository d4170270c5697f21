/*
 * Shows the end card after a completed video, choosing its content from the entry's getEty()
 * value. onCreate reads the entry from the intent and logs it and the HTML. For "tem" it renders
 * getEt() as HTML in a WebView; for "img" or an empty value it downloads the image at getRe() on a
 * worker thread and shows it with a clickable logo. Any other value hides both. Tapping the image
 * opens a click-tracking address built by parseClickUrl and reports onClickAd, while back or the
 * exit button closes the card with onCloseAd.
 */
package com.prilatec.sdk.reward.atom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

public class RewardAdopCard extends Activity {
    /**
     * Values of getEty() that select the HTML end card or the image end card.
     */
    public static final String END_CARD_HTML = "tem";
    public static final String END_CARD_IMAGE = "img";

    public static Context mContext;
    private ImageView adopCardExitBtn;
    private ImageView adopCardLogoImage;
    private ImageView adopCardMainImage;
    /**
     * Static so that the worker thread and the static parseClickUrl read the same entry onCreate
     * stored; a later card overwrites it.
     */
    private static RewardAdopEntry rewardAdopEntry;

    private WebView webView;
    private WebSettings webSettings;
    private Bitmap mainImgBitmap = null;

    /**
     * Set through setRewardAdopListener, shared by all instances, and called without a null check.
     */
    private static RewardAdopListener mRewardAdopListener;

    @Override
    public void onBackPressed() {
        // Ending the card by back or the exit button finishes it and reports onCloseAd.
        finish();
        mRewardAdopListener.onCloseAd();

        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adop_card);
        mContext = this;

        Common.write_Log(Common.AD_ADOP, "Reward End Card loaded.");

        Intent intent = getIntent();
        // The entry comes only from the intent; a missing extra makes the toString call below
        // throw.
        rewardAdopEntry = (RewardAdopEntry) intent.getSerializableExtra("adcode");

        //소스 확인용.
        Common.write_Log(Common.AD_ADOP_REWARD, " rewardAdopEntry: " + rewardAdopEntry.toString());
        Common.write_Log(Common.AD_ADOP_REWARD, " rewardAdopEntry.getEty(): " + rewardAdopEntry.getEty());
        Common.write_Log(Common.AD_ADOP_REWARD, " rewardAdopEntry.getEt(): " + rewardAdopEntry.getEt());
        Common.write_Log(Common.AD_ADOP_REWARD, " rewardAdopEntry.getRe(): " + rewardAdopEntry.getRe());

        //HTML소스 확인용.

        String htmlStr = rewardAdopEntry.getEt();
        Log.d("devuser", "[  HTML  ]:  " +htmlStr);

        // Logs the HTML in pieces of at most 4000 characters, numbered from 1: a 9000-character
        // string gives pieces 1 and 2 of 4000 characters and piece 3 of 1000. An empty string logs
        // nothing, and a null one throws at length().
        String remainStr = htmlStr;
        int i=1;
        while (remainStr.length()>0){
            if(remainStr.length()>4000) {
                Common.write_Log(Common.AD_ADOP, "HTML :  "+ i + " : " + remainStr.substring(0, 4000));
                remainStr = remainStr.substring(4000);
                i++;
            } else {
                Common.write_Log(Common.AD_ADOP, "HTML : " + i + " :" + remainStr);
                break;
            }
        }



        // javaString to html using webView.
        webView = (WebView) findViewById(R.id.webView);
        Common.write_Log(Common.AD_ADOP_REWARD, "RewardAdopCard.END_CARD_HTML.equals(rewardAdopEntry.getEty()) : " + RewardAdopCard.END_CARD_HTML.equals(rewardAdopEntry.getEty()));

        // Calling equals on the constant keeps a null getEty() on the false side.
        if (END_CARD_HTML.equals(rewardAdopEntry.getEty())) {
            webView.getSettings()
                   .setJavaScriptEnabled(true);
            // The markup is encoded as UTF-8 bytes and then as base64, and "base64" tells WebView
            // to decode it, so characters such as '#' or '%' in the HTML are not read as URL
            // syntax.
            webView.loadData(Base64.encodeToString(htmlStr.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            // A plain WebViewClient makes links load inside this WebView instead of being handed
            // to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.bringToFront();
            webView.setVisibility(View.VISIBLE);
            Common.write_Log(Common.AD_ADOP_REWARD, "webView.setVisibility(View.VISIBLE);");
        } else {
            webView.setVisibility(View.GONE);
        }

        adopCardExitBtn = (ImageView) findViewById(R.id.adopCardExitBtn);
        // Brought to the front so the exit button stays tappable above the WebView.
        adopCardExitBtn.bringToFront();
        adopCardExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                return;
            }
        });

        adopCardMainImage = (ImageView) findViewById(R.id.adopCardMainImage);
        Common.write_Log(Common.AD_ADOP_REWARD, "TextUtils.isEmpty(rewardAdopEntry.getEty()) : " + TextUtils.isEmpty(rewardAdopEntry.getEty()));
        // TextUtils.isEmpty treats null and "" alike, so a missing type falls back to the image
        // card.
        if (TextUtils.isEmpty(rewardAdopEntry.getEty()) || END_CARD_IMAGE.equals(rewardAdopEntry.getEty())) {

            // The download runs off the UI thread because Android forbids network access there;
            // the bitmap is passed back through the mainImgBitmap field.
            Thread mthread = new Thread() {
                @Override
                public void run() {
                    try {
                        URL urlImage = new URL(rewardAdopEntry.getRe());

                        // Generate Bitmap img such as drawable object
                        if (rewardAdopEntry.getRe()
                                           .startsWith("https")) {
                            HttpsURLConnection conn = (HttpsURLConnection) urlImage.openConnection();
                            // Set HTTPS connection
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            mainImgBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();

                        } else if (rewardAdopEntry.getRe()
                                                  .contains("http")) {
                            HttpURLConnection conn = (HttpURLConnection) urlImage.openConnection();
                            // Set HTTP connection
                            conn.setDoInput(true);
                            conn.connect();
                            InputStream is = conn.getInputStream();
                            mainImgBitmap = BitmapFactory.decodeStream(is);
                            is.close();
                            conn.disconnect();
                        }
                    } catch (MalformedURLException e) {

                        Common.write_Log(Common.AD_ADOP_REWARD, "RewardAdopCard mainImage MalformedURLException : " + e.toString());

                    } catch (IOException e) {

                        Common.write_Log(Common.AD_ADOP_REWARD, "RewardAdopCard mainImage IOException : " + e.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted whether or not the download succeeded, because views may only be
                    // changed on the UI thread; a null bitmap leaves the image view empty.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adopCardMainImage.setImageBitmap(mainImgBitmap);
                        }
                    });
                }
            };

            mthread.start();

            adopCardMainImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ACTION_VIEW hands the tracking address to whichever app handles it, then
                    // reports the click.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parseClickUrl(rewardAdopEntry)));
                    startActivity(intent);
                    mRewardAdopListener.onClickAd();
                    return;
                }
            });

            adopCardLogoImage = (ImageView) findViewById(R.id.adopCardLogoImage);
            adopCardLogoImage.bringToFront();
            // The logo appears only with the image card and opens a fixed site without reporting a
            // click.
            adopCardLogoImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://adnet.example"));
                    startActivity(intent);
                    return;
                }
            });

            adopCardLogoImage.setVisibility(View.VISIBLE);
            Common.write_Log(Common.AD_ADOP_REWARD, "adopCardLogoImage.setVisibility(View.VISIBLE); ");

        } else {
            adopCardMainImage.setVisibility(View.GONE);
            Common.write_Log(Common.AD_ADOP_REWARD, " adopCardMainImage.setVisibility(View.GONE) ");
        }
    }

    public static void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
        mRewardAdopListener = rewardAdopListener;
    }

    /**
     * Builds the click-tracking address from the entry's ids and prices, with adt fixed to video.
     * Only the landing address from getClk() is URL-encoded, because it is nested as the value of
     * the final r parameter: "a b&c" becomes "a+b%26c", so its own & cannot split the outer query.
     */
    private static String parseClickUrl(RewardAdopEntry entry) {
        String editClickUrl = null;
        try {
            editClickUrl = URLEncoder.encode(entry.getClk(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Common.write_Log(Common.AD_ADOP_REWARD, "AdNet Atom Reward parseClickUrl : " + e.toString());
        }

        String resultUrl =
                "http://dsp.adnet.example/serving/c" + "?u=" + entry.getUi() + "&g=" +
                        entry.getGi() + "&c=" + entry.getCi() + "&cm=" +
                        entry.getCmi() + "&ta=" + entry.getTi() + "&i=" +
                        entry.getIi() + "&ig=" + entry.getIgi() + "&ar=" +
                        entry.getArea_idx() + "&tp=" + entry.getTp() + "&pa=" +
                        entry.getTar_price_agency() + "&pf=" + entry.getTar_price_fee() +
                        "&pp=" + entry.getTar_price_adop() + "&adt=" +
                        "video" + "&rg=" + entry.getTr() +
                        "&r=";

        resultUrl += editClickUrl;
        return resultUrl;
    }

}
