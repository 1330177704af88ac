/*
 * Sets up a number-sequence puzzle that is drawn by a DrawView_Sequence. selectRandomDigit first
 * picks a sequence length of 3 or 4, the view's divisors and a step size. loadGame then uses those
 * values to fill the view's answerOptions with distinct values and its questionOptions with a run
 * of values spaced by the step. selectRandomDigit must run before loadGame, and both run before
 * the view's formatting and point setup calls.
 */
package com.ralranix.math.learning.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SequenceActivity extends Activity {
	DrawView_Sequence sequenceView;
	/**
	 * Values 1 to 20, where the value at index k is k+1.
	 */
	private int numbers[] = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	private int randomDigitArr[] = { 3, 4 };
	private boolean[] boolValues = { true, false };
	int answerIndex = 0, questionindex = 0;
	int numOfDigits = 3;
	boolean isLR = false;
	/**
	 * Step sizes that can be chosen for the sequence, such as 1 3 5 or 1 4 7.
	 */
	private int[] lrDifferenceArr = { 1, 2, 3};
    private int lrDiff = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sequence_screen);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		sequenceView = (DrawView_Sequence) findViewById(R.id.sequenceView);
		selectRandomDigit();
		loadGame();
		sequenceView.setTextFormatting();
		sequenceView.initPoints();		
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().tagForChildDirectedTreatment(true).addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        adView.loadAd(adRequestBanner);		
	}
	
    public void loadGame() {
    	int index;
    	// The first answer option, and the position that the question is built around unless a
    	// later pick replaces it.
    	index = (int) (Math.random() * numbers.length);
    	
    	questionindex = index; // index around which the question sequence is built
        // Clears the lists filled by any earlier round, so that each round starts empty.
        if(sequenceView.answerOptions.size() > 0) {
        	sequenceView.answerOptions.clear();
        }
        if(sequenceView.questionOptions.size() > 0) {
        	sequenceView.questionOptions.clear();
        }
        sequenceView.answerOptions.add(numbers[index]);
        int i = 1; // starting from 1
        if (numOfDigits == 3) {
            while (i < 3) { // collect distinct answer options
            	if (i > 0) {
            		// A throwaway random draw that equals the current index skips this round of
            		// the loop; otherwise a new index is drawn.
            		if (index == (int) (Math.random() * numbers.length)) {
            			continue;
            		}
                
            		index = (int) (Math.random() * numbers.length);
                    // Duplicates are rejected, so the loop ends with exactly numOfDigits distinct
                    // values, and the first one picked is at the front.
                    if (sequenceView.answerOptions.contains(numbers[index])) {
                    	continue;
                    }
                    sequenceView.answerOptions.add(numbers[index]);
                    // The option at position answerIndex decides which index the question sequence
                    // is built around.
                    if (i == answerIndex) {
                    	questionindex = index; 
                    }
                    i++;
                }
            }    
        } else if (numOfDigits == 4) {
            while (i < 4) {
            	if (i > 0) {
            		if (index == (int) (Math.random() * numbers.length)) {
            			continue;
            		}
                
            		index = (int) (Math.random() * numbers.length);
                    if (sequenceView.answerOptions.contains(numbers[index])) {
                    	continue;
                    }
            		
                    sequenceView.answerOptions.add(numbers[index]);
                    if (i == answerIndex) {
                    	questionindex = index; 
                    }
                    i++;
                }
            }    
        }
    
        // Sequence Question (Right & Left & Center)
    	sequenceView.answerIndex = answerIndex;
        int j = 0;
    	if (numOfDigits == 3) {
			while (j < 1) {
				// The range of questionindex sets where it falls in the run of three: at the start
				// for 0 to 7, in the middle for 8 to 14, and at the end for 15 and above. For
				// example, questionindex 5 with lrDiff 2 reads indices 5, 7 and 9, giving 6 8 10,
				// while questionindex 10 with lrDiff 1 reads indices 9, 10 and 11, giving 10 11
				// 12.
				if (questionindex <= 7 && questionindex >= 0) {
					for (int y = 0 * lrDiff; y < 3 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				} else if (questionindex > 7 && questionindex <= 14) {
					for (int y = -1 * lrDiff; y < 2 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				} else if (questionindex > 14 && questionindex <= 20) {
					for (int y = -2 * lrDiff; y < 1 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				}
			}
		} else if (numOfDigits == 4) {
			while (j < 1) {
				// For four values, questionindex is first for 0 to 5, second for 6 to 10, third
				// for 11 to 15 and last for 16 and above. For example, questionindex 12 with
				// lrDiff 1 reads indices 10 to 13, giving 11 12 13 14.
				if (questionindex <= 5 && questionindex >= 0) {
					for (int y = 0 * lrDiff; y < 4 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				} else if (questionindex > 5 && questionindex <= 10) {
					for (int y = -1 * lrDiff; y < 3 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				} else if (questionindex > 10 && questionindex <= 15) {
					for (int y = -2 * lrDiff; y < 2 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				} else if (questionindex > 15 && questionindex <= 20) {
					for (int y = -3 * lrDiff; y < 1 * lrDiff; y += lrDiff) {
						sequenceView.questionOptions.add(numbers[questionindex + y]);
					}
					j++;
				}
			}
		}
	}
    
    public void selectRandomDigit() {
    	// Picks 3 or 4 with equal chance.
    	int index = (int) (Math.random() * randomDigitArr.length);
    	numOfDigits = randomDigitArr[index];
    	
    	if (numOfDigits == 3) {
    		sequenceView.nDividor = 3.0f;
    		sequenceView.i2Dividor = 2.0f;
    	} else if (numOfDigits == 4) { 
    		sequenceView.nDividor = 4.0f;
    		sequenceView.i2Dividor = 6.5f;
    	}
    	
    	// randomly decide whether a step other than 1 may be used
    	index = (int) (Math.random() * boolValues.length);
    	// When isLR is false, lrDiff keeps its starting value of 1, because this method runs only
    	// once, from onCreate.
    	isLR = boolValues[index];
    	
    	if (isLR) { // 1 2 3 4 5 - 1 3 5 7 9 - 1 4 7 10 13
    		index = (int) (Math.random() * lrDifferenceArr.length);
    		lrDiff = lrDifferenceArr[index];
    	}
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the view's data before the activity finishes.
		sequenceView.cleanAllData();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
