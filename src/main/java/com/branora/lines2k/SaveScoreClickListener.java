package com.branora.lines2k;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Perform save of high score/any text. 
 *
 */
final class SaveScoreClickListener implements DialogInterface.OnClickListener {

	/**
	 * The activity in which this listener works.
	 */
	final MainActivity activity;

	/**
	 * Input box with the player's name.
	 */
	final EditText input;

	/**
	 * Score.
	 */
	final int score;

	/**
	 * Create listener.
	 * 
	 * @param activity The activity in which this listener works.
	 * @param input Input text box we use to collect the user's name.
	 * @param score Game score.
	 */
	SaveScoreClickListener(final MainActivity activity,
			final EditText input, final int score) {
		this.activity = activity;
		this.input = input;
		this.score = score;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		// The name is read at click time, so edits up to the button press are included.
		final String value = input.getText().toString();
		// Save the score.
		if (activity.controller != null) {
			activity.controller.saveScore(score, value);
		}
		// Show the high scores.
		activity.showScreen(R.id.screen_high_score);
	}
	
}
