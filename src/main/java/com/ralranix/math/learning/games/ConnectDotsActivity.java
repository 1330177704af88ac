/*
 * Shows a connect-the-dots screen on a DrawView_Dots view. onCreate sizes that view from the
 * screen width, fills ten sets of ten dot positions, loads the first set with picture 0 hidden,
 * and requests a banner ad. The coordinates map is created before initCoordinates fills it and
 * before loadGame reads it, which is the order onCreate follows. Back handling stops the view's
 * activity and asks for a garbage collection.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public class ConnectDotsActivity extends Activity {
    DrawView_Dots dotsView;
    /**
     * Maps a key from 0 to 9 to ten dot positions, one for each label in numbers.
     */
    HashMap<Integer,Point[]> coordinates;
    private int[] numbers = {1,2,3,4,5,6,7,8,9,10};
    private int[] pictures = new int[]{R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4, R.drawable.img_5,
            R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9, R.drawable.img_10};
    /**
     * Index into pictures used by loadGame; it starts at 0 and is public.
     */
    public int cnt=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as the framework requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dot_screen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dotsView = (DrawView_Dots)findViewById(R.id.dotView);
        coordinates = new HashMap<Integer, Point[]>();
        initVars();
        initCoordinates();
        loadGame(0);
        //admobBanner
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // Banner request tagged for child-directed treatment, with the emulator as a test device.
        AdRequest adRequestBanner = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mAdView.loadAd(adRequestBanner);
    }

    /**
     * Gives the view its size, labels, colour and font; it must run after dotsView is found and
     * before loadGame sets the dots.
     */
    private void initVars(){
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int deviceWidth = display.getWidth();
        // Text size and scale are tuned for a 480px wide screen and adjusted by width
        int tSize = (int) (25f-((deviceWidth-480)/800f)*5f);
        float scales = 0.66f+((deviceWidth-480)/950f);
        dotsView.setDotsBackgrounds(R.drawable.first,R.drawable.last);
        dotsView.setScale(scales);
        dotsView.setDotTextSize(tSize);
        dotsView.setDotsPadding(100, -22);
        dotsView.setTextPadding(10, 30);
        dotsView.setMainPictureCoordinates(180, 0);
        dotsView.setDotTexts(numbers);
        dotsView.setColor(Color.WHITE);
        dotsView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/MERKIN.ttf"));
        dotsView.setRandomStartPointActive(true);
    }
    /**
     * Each key from 0 to 9 holds exactly ten points in fixed pixel values, matching the ten labels
     * 1 to 10 passed to the view.
     */
    private void initCoordinates(){
        coordinates.put(0, new Point[]{new Point(418,23), new Point(439,247), new Point(485,305),
                new Point(429,380) , new Point(190,377) , new Point(123,228) ,
                new Point(180,47) , new Point(427,190) , new Point(95,95) , new Point(294,389)});
        coordinates.put(1, new Point[]{new Point(457,55), new Point(506,260), new Point(493,387),
                new Point(325,387) , new Point(315,309) , new Point(171,314) ,
                new Point(163,233) , new Point(235,181) , new Point(99,177) , new Point(110,35)});
        coordinates.put(2, new Point[]{new Point(495,27), new Point(514,146), new Point(456,207),
                new Point(459,380) , new Point(102,380) , new Point(102,21) ,
                new Point(114,237) , new Point(85,104) , new Point(256,27) , new Point(380,389)});
        coordinates.put(3, new Point[]{new Point(405,51), new Point(515,156), new Point(514,293),
                new Point(342,360) , new Point(215,399) , new Point(110,233) ,
                new Point(126,26) , new Point(85,104) , new Point(285,38) , new Point(380,389)});
        coordinates.put(4, new Point[]{new Point(431,38), new Point(537,147), new Point(515,261),
                new Point(376,280) , new Point(360,367) , new Point(138,367) ,
                new Point(133,281) , new Point(72,177) , new Point(147,70) , new Point(259,34)});
        coordinates.put(5, new Point[]{new Point(384,17), new Point(438,137), new Point(504,216),
                new Point(433,393) , new Point(198,393) , new Point(86,216) , new Point(149,133),
                new Point(190,28) , new Point(266,20) , new Point(152,294)});
        coordinates.put(6, new Point[]{new Point(312,15), new Point(471,99), new Point(468,252),
                new Point(408,389) , new Point(190,392) , new Point(192,273) ,
                new Point(110,220) , new Point(129,99) , new Point(171,47) , new Point(285,408)});
        coordinates.put(7, new Point[]{new Point(449,35), new Point(492,121), new Point(438,184),
                new Point(419,394) , new Point(186,394) , new Point(152,227) , new Point(242,35),
                new Point(337,28) , new Point(194,142) , new Point(332,399)});
        coordinates.put(8, new Point[]{new Point(451,68), new Point(459,220), new Point(439,380),
                new Point(189,380) , new Point(112,227) , new Point(183,184) , new Point(167,81),
                new Point(259,19) , new Point(332,38) , new Point(294,394)});
        coordinates.put(9, new Point[]{new Point(435,27), new Point(378,210), new Point(465,160),
                new Point(466,256) , new Point(445,394) , new Point(179,397) , new Point(171,283),
                new Point(249,167) , new Point(179,95) , new Point(199,27)});
    }
    
    /**
     * The dot set comes from index while the picture comes from cnt, so the two are chosen
     * separately; the picture is scaled by 1.44 and hidden when loaded.
     */
    public void loadGame(int index){
        dotsView.setDots(coordinates.get(index));
        dotsView.setMainPicture(pictures[cnt]);
        dotsView.scaleMainPicture(1.44f);
        dotsView.setPictureVisible(false);
    }
    
   
    /**
     * The default back handling finishes the activity; then the view is stopped and a garbage
     * collection is requested, which the runtime is free to ignore.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dotsView.stopActivity();
        System.gc();
    }
}
