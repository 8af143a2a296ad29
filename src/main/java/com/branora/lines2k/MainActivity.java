/*
 * Android host activity that lays menu screens and a top banner ad over the embedded libGDX game
 * view, and serves as the game's callback target. Menu buttons go through one click handler that
 * starts a mode, shows scores, shares the app or leaves. The game reports readiness, high scores,
 * new-game requests and game over, and each report is posted to the UI thread as a task.
 * showScreen decides whether a menu screen or the bare game is visible and switches the
 * controller's active state to match. The mode field tracks both the chosen game mode and the
 * score table on display.
 */
package com.branora.lines2k;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Json;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.branora.ActivityUtils;
import com.branora.ads.AdManager;
import com.branora.ads.ConsentCallback;
import com.branora.ads.ConsentManager;
import com.branora.callback.GameCallbacks;
import com.branora.callback.GameController;

import java.util.HashMap;
import java.util.Locale;

public class MainActivity extends AndroidApplication implements View.OnClickListener, GameCallbacks {
	AdManager adHelper;
	GameSettings settings = new GameSettings();
	/**
	 * Each id here gets this activity as its click listener in onCreate, and onClick picks the
	 * action by id; screen_info is listed so a tap on that whole screen is caught too.
	 */
	static final int[] buttonIds = { R.id.button_play_normal_mode, R.id.button_play_time_mode, R.id.button_highscore, R.id.button_moregame, R.id.button_exit, R.id.screen_info,
			R.id.button_info, R.id.button_rate, R.id.button_share, R.id.button_score_exit, R.id.button_score_mode };
	/**
	 * The screens showScreen switches between; a nonzero id shows at most the matching one and
	 * hides the rest.
	 */
	static final int[] screenIds = { R.id.screen_wait, R.id.screen_main, R.id.screen_info, R.id.screen_high_score };
	/**
	 * Read in showScreen before it falls back to findViewById; onCreate adds entries only when the
	 * map already exists.
	 */
	HashMap<Integer, View> viewCache;
	/**
	 * Stays null until the game calls setController, so every use here checks it first.
	 */
	GameController controller;
	private boolean paused;
	private SharedPreferences prefs;
	private Json json = new Json();
	private boolean consentShown = false;
	private boolean submitLocal = false;
	/**
	 * 1 means normal play and 2 means timed play; startGame and the score-mode toggle both write
	 * it.
	 */
	int mode = 1;
	protected boolean running = true;

	/**
	 * Receives the result of the consent request made at the end of onCreate.
	 */
	ConsentCallback consentListener = new ActivityResultCallback(this);

	// Asks the player for a name to save a top-ten score.
	static void askPlayerName(MainActivity activity, int score) {
		EditText nameInput = new EditText(activity);
		// Names are capped at 20 characters by the input filter.
		nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// Only the positive button has a listener, and it receives the text field and the score to
		// save.
		new AlertDialog.Builder(activity).setTitle(R.string.topten).setMessage(R.string.req_name).setView(nameInput)
				.setPositiveButton(R.string.save_score, new SaveScoreClickListener(activity, nameInput, score)).show();
	}

	// Asks whether to start a new game while the current one is not finished.
	static void confirmNewGame(MainActivity activity) {
		new AlertDialog.Builder(activity).setTitle(R.string.new_game_title).setMessage(R.string.game_not_finish)
				.setPositiveButton(R.string.confirm_yes, new SubmitScoreClickListener(activity))
				.setNegativeButton(R.string.confirm_no, new NoOpActivityDialogListener(activity)).show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		paused = false;
		// Consent status is reset on every creation and requested again as the last step of
		// onCreate.
		ConsentManager.clearStatus();
		adHelper = new AdManager();
		adHelper.setBannerUnitId("b1vTbcyWocy0bI/ZnZf3nZC2mZG4lgz0nZz3oZr0mgjWlgCYmZb=");
		adHelper.setInterstitialUnitId("b1vTbcyWocy0bI/ZnZf3nZC2mZG4lgz0nZz3oZvWmZCZmJjWmZC=");
		// Ads are set up before the layout is built, because the banner view fetched next goes
		// into that layout.
		adHelper.initAds(this);
		AdView adView = adHelper.getBannerView();
		RelativeLayout layout = new RelativeLayout(this);

		// Do the stuff that initialize() would do for you
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature and these fullscreen flags are applied before setContentView, which
		// Android requires for requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// The game view is added first, so the menu layout and the banner added after it draw on
		// top.
		layout.addView(initializeForView(new LinesGame(this), config));

		LayoutInflater inflater = LayoutInflater.from(this);
		LayoutParams rlParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(inflater.inflate(R.layout.main, null), rlParams);
		// The banner keeps its own size and is pinned top-center over the game and menus.
		rlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView, rlParams);

		// Hook it all up
		setContentView(layout);

		// Screens can be switched only once the layout is the content view; the wait screen is
		// shown first.
		showScreen(R.id.screen_wait);
		// Attach listeners to buttons.
		for (int id : buttonIds) {
			// findViewById is not null-checked here, so each id in buttonIds must exist in the
			// inflated layout.
			findViewById(id).setOnClickListener(this);
		}
		final ImageView hsTitle = findViewById(R.id.highScore);

		// Only a Vietnamese default locale gets the localized high-score title image; every other
		// language uses the default one.
		final String lang = Locale.getDefault().getLanguage();
		if ("vi".equals(lang)) {
			hsTitle.setImageResource(R.drawable.high_score_vi);
		} else {
			hsTitle.setImageResource(R.drawable.high_score);
		}
		// App Rater
		final int dayUntilPrompt = 3;
		// The rating prompt needs at least this many launches and at least this many days since
		// the first recorded launch.
		final int launchCount = 7;

		// Get Shared Preference
		SharedPreferences appRaterPreferences = getSharedPreferences("apprater", 0);
		// Check whether we should show the dialog.
		if (!appRaterPreferences.getBoolean("dontshowrateagain", false)) {
			// Increment launch counter
			SharedPreferences.Editor editor = appRaterPreferences.edit();
			// The counter rises on every launch until the never-again flag is stored, and the
			// commit at the end of this block saves it.
			long launch_count = appRaterPreferences.getLong("launch_count", 0) + 1;
			editor.putLong("launch_count", launch_count);

			// Get date of first launch
			Long date_firstLaunch = appRaterPreferences.getLong("date_firstlaunch", 0);
			// 0 means no first launch has been stored yet, so this launch becomes the reference
			// time.
			if (date_firstLaunch == 0) {
				date_firstLaunch = System.currentTimeMillis();
				editor.putLong("date_firstlaunch", date_firstLaunch);
			}

			// Wait at least n days before opening
			if (launch_count >= launchCount) {
				// 3 days is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which fits in int
				// arithmetic. With a first launch at time t, a seventh launch at t plus 4 days
				// shows the dialog; at t plus 2 days it does not, and later launches check again.
				if (System.currentTimeMillis() >= date_firstLaunch + (dayUntilPrompt * 24 * 60 * 60 * 1000)) {
					Dialog dialog = new Dialog(this);
					dialog.setTitle(getString(R.string.rate) + getString(R.string.app_name) + " Game?");

					LinearLayout ll = new LinearLayout(this);
					ll.setOrientation(LinearLayout.VERTICAL);

					TextView txtInfo = new TextView(this);
					txtInfo.setText(getString(R.string.rateinfo1) + getString(R.string.app_name) + getString(R.string.rateinfo2));
					// TextView.setWidth and setPadding take pixels, so these sizes do not scale
					// with screen density.
					txtInfo.setWidth(240);
					txtInfo.setPadding(4, 0, 4, 10);
					ll.addView(txtInfo);

					Button btnRate = new Button(this);
					btnRate.setText(getString(R.string.rate) + getString(R.string.app_name));
					// The rate and deny listeners share this editor; the commit below runs before
					// any button can be tapped.
					btnRate.setOnClickListener(new RateNowClickListener(this, editor, dialog));
					ll.addView(btnRate);

					Button btnLater = new Button(this);
					btnLater.setText(getString(R.string.ratelater));
					btnLater.setOnClickListener(new DismissClickListener(dialog));
					ll.addView(btnLater);

					Button btnDeny = new Button(this);
					btnDeny.setText(getString(R.string.ratedeny));
					btnDeny.setOnClickListener(new SaveAndDismissClickListener(editor, dialog));
					ll.addView(btnDeny);

					dialog.setContentView(ll);
					dialog.show();
				}
			}

			// Saves the launch count and the first-launch time whether or not the dialog was
			// shown.
			editor.commit();
		}

		prefs = getSharedPreferences("lines", 0);
		// Defaults to true when the preference was never stored.
		submitLocal = prefs.getBoolean("submitlocal", true);

		// The cache is filled only when it already exists; otherwise showScreen looks each screen
		// up by id.
		if (viewCache != null)
			for (int id : screenIds) {
				viewCache.put(id, findViewById(id));
			}

		// Runs last, once the layout exists; the result arrives through consentListener.
		ConsentManager.requestConsent(this, consentListener);
	}

	final void updateConsentBox() {
		View box = findViewById(R.id.checkbox_euconsent_setting);
		if (box != null) {
			CheckBox cb = (CheckBox) box;
			// The box is hidden and disabled outside the EEA or while consent is unknown.
			// Otherwise it is shown checked, with its text chosen by whether consent is
			// personalized, and it gets the toggle listener.
			if (ConsentManager.notInEea || ConsentManager.getStatus() == ConsentStatus.UNKNOWN) {
				cb.setEnabled(false);
				cb.setVisibility(View.GONE);
			} else {
				if (ConsentManager.getStatus() == ConsentStatus.PERSONALIZED) {
					cb.setEnabled(true);
					cb.setChecked(true);
					cb.setVisibility(View.VISIBLE);
					cb.setText("See relevant ads");
				} else {
					cb.setEnabled(true);
					cb.setChecked(true);
					cb.setVisibility(View.VISIBLE);
					cb.setText("See ads that are less relevant");
				}
				cb.setOnCheckedChangeListener(new ConsentToggleListener(this));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_play_normal_mode:
			// startGame records the mode before any ad is shown.
			startGame(1);
			break;
		case R.id.button_play_time_mode:
			startGame(2);
			break;
		case R.id.button_highscore:
			showScreen(R.id.screen_high_score);
			break;
		case R.id.button_moregame:
			// The store app link is tried first; if no activity can handle it, the web store page
			// opens instead.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:examplestudio")));
			} catch (ActivityNotFoundException ex) {
				// fallback in case the user does not have the Play Store app installed
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:examplestudio")));
			}
			break;
		case R.id.button_exit:
			// Leaving goes through the game when a controller exists; otherwise the activity just
			// finishes.
			if (controller != null)
				controller.exitGame();
			else
				finish();
			break;
		case R.id.button_info:
			new AlertDialog.Builder(this).setTitle(R.string.app_name).setIcon(R.drawable.icon_title)
					.setNeutralButton(R.string.close, new NoOpDialogListener(this)).setMessage(R.string.game_info).show();
			break;
		case R.id.button_rate:
			ActivityUtils.openStorePage(this);
			break;
		case R.id.button_share:
			// Shares a store link built from this app's package name through the system chooser.
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(android.content.Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
			share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.share_msg));
			startActivity(Intent.createChooser(share, getString(R.string.share_title)));
			break;
		// A tap anywhere on the info screen returns to the main menu.
		case R.id.screen_info:
			showScreen(R.id.screen_main);
			break;
		case R.id.button_score_mode:
			// showScores stores the mode it shows, so repeated taps alternate between tables 1 and
			// 2.
			if (mode == 1)
				showScores(2);
			else
				showScores(1);
			break;
		case R.id.button_score_exit:
			showScreen(R.id.screen_main);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Do nothing.
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (controller != null)
			controller.onKeyPressed(keyCode);
		// Every key is passed to the controller first; returning true marks menu and back as
		// handled, and all other keys are reported as unhandled.
		return keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK;
	}

	private void startGame(int mode) {
		this.mode = mode;
		// showInterstitial is given a task to run afterwards. When it reports an ad shown, the
		// wait screen covers the menu in the meantime; when it reports none, this method changes
		// no screen itself.
		final boolean adShown = adHelper.showInterstitial(new ShowMainScreenTask(this));
		if (adShown) {
			showScreen(R.id.screen_wait);
		}
	}

	/* Lifecycle methods */
	@Override
	protected void onDestroy() {
		if (adHelper != null)
			adHelper.destroyAds(this);
		adHelper = null;
		super.onDestroy();
		// Ends the whole process after the activity is destroyed, so static state such as
		// singletons does not carry over into the next launch.
		System.exit(0);
	}

	@Override
	protected void onPause() {
		if (adHelper != null)
			adHelper.pauseAds(this);
		paused = true;
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		if (adHelper != null)
			adHelper.resumeAds(this);
		super.onResume();
		// Ads are resumed before super.onResume and restored only after it returns.
		if (adHelper != null)
			adHelper.restoreAds();
	}

	@Override
	public final void onGameReady() {
		// Game callbacks go through runOnUiThread because Android views may only be touched on the
		// UI thread.
		runOnUiThread(new ScreenSwitchTask(this));
	}

	@Override
	public final void setController(GameController controller) {
		this.controller = controller;
	}

	/**
	 * A nonzero id shows that screen, lets the display sleep and calls setActive(false). 0 hides
	 * every screen, keeps the display on and calls setActive(true).
	 */
	final void showScreen(int screenId) {
		if (screenId != 0) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (controller != null)
				controller.setActive(false);
			for (int id : screenIds) {
				// Cached views are used when the cache exists, and missing entries are skipped;
				// otherwise each screen is looked up by id and must exist.
				if (viewCache != null) {
					View v = viewCache.get(id);
					if (v != null)
						v.setVisibility(screenId == id ? View.VISIBLE : View.GONE);
				} else {
					findViewById(id).setVisibility(screenId == id ? View.VISIBLE : View.GONE);
				}
			}
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			for (int id : screenIds) {
				if (viewCache != null) {
					View v = viewCache.get(id);
					if (v != null)
						v.setVisibility(View.GONE);
				} else {
					findViewById(id).setVisibility(View.GONE);
				}
			}
			if (controller != null)
				controller.setActive(true);
		}

		// Opening the score screen also fills its table, using the game's current mode, or 1 when
		// there is no controller yet.
		if (screenId == R.id.screen_high_score) {
			showScores(controller != null ? controller.getScoreMode() : 1);
		}
	}

	/**
	 * Records the mode, copies the controller's table into the shared adapter, reattaches the
	 * adapter to the grid, then labels the table with the mode name.
	 */
	private void showScores(int mode) {
		this.mode = mode;
		GridView scoreTable = findViewById(R.id.scoreTable);
		if (scoreTable != null) {
			if (controller != null) {
				HighScoreAdapter adapter = HighScoreAdapter.getInstance(this);
				String[] scoresTable = controller.getScoreTable(mode);
				// Copies only up to the shorter of the two arrays; a 20-entry table copied into 12
				// items keeps entries 0 to 11.
				for (int i = 0; i < scoresTable.length; i++) {
					if (i < adapter.items.length)
						adapter.items[i] = scoresTable[i];
				}
			}
			// Setting the adapter again makes the grid rebuild its cells from the updated items.
			scoreTable.setAdapter(HighScoreAdapter.getInstance(this));
		}
		TextView textView = findViewById(R.id.scoreType);
		// 0xFFFFFFFF is opaque white in ARGB.
		textView.setTextColor(0xFFFFFFFF);
		if (mode == 1)
			textView.setText(getString(R.string.play_normal));
		else
			textView.setText(getString(R.string.play_time));
	}

	@Override
	public final void onHighScore(final int mode, final float score) {
		// The mode and score travel with a task that runs on the UI thread.
		runOnUiThread(new ProgressUpdateTask(this, mode, score));
	}

	@Override
	public final void onNewGameRequest() {
		runOnUiThread(new RefreshActivityTask(this));
	}

	@Override
	public final void onGameOver() {
		runOnUiThread(new ShowHighScoreTask(this));
	}
}
