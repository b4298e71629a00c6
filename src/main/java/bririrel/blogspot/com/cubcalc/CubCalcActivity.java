/*
 * Runs the start menu: four calculator modules followed by entries for buying two products, with a
 * banner ad below. Billing setup reports back through onBillingInitialized, onProductPurchased and
 * onPurchaseHistoryRestored; each reads both purchase flags, removes the ad view when either
 * product is owned, rebuilds the menu in setmod and may jump straight to the module stored under
 * the "start" preference. The flags go to every launched module as the extras "purchased2" and
 * "purchased3". Coming back from a module started for a result restarts this activity.
 */
package bririrel.blogspot.com.cubcalc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class CubCalcActivity extends Activity implements
		BillingProcessor.IBillingHandler, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String LICENSE_KEY = "YOUR_LICENSE_KEY";
	private BillingProcessor bp;
	private ListView mMenuList;
	/**
	 * Set only in onBillingInitialized; until then both purchase entries just show a toast.
	 */
	private boolean readyToPurchase = false;
	/**
	 * Whether "cubcalc_close_banners" is owned; purchased3 holds the same for
	 * "cubcalc_close_banners2".
	 */
	private boolean purchased2;
	private boolean purchased3;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		app.applySharedTheme(this);// apply the theme
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cubcalcactivity);
		findViewById(R.id.timestatistic).setOnClickListener(this);
		mMenuList = (ListView) findViewById(R.id.listView1);
		String[] s = { getString(R.string.cubbeamtitle),
				getString(R.string.cubboardtitle),
				getString(R.string.cubweighttitle),
				getString(R.string.cubcalculator), getString(R.string.buy2),
				getString(R.string.bbadmob) };

		MenuAdapter menuAdapter = new MenuAdapter(this,
				android.R.layout.simple_list_item_1, android.R.id.text1, s);
		mMenuList.setAdapter(menuAdapter);
		mMenuList.setOnItemClickListener(this);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);

		// Requests from the emulator and the listed device receive test ads.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build();
		adView.loadAd(adRequest);

		// Created last; its callbacks arrive later on this activity, and until
		// onBillingInitialized runs the menu keeps all six entries.
		bp = new BillingProcessor(this, LICENSE_KEY, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the six-entry menu from onCreate; e.g. with only purchased2 set the
		// menu has five entries, so tapping position 4, the second product, becomes case 5.
		Intent intent = new Intent();
		// once the first product is bought its menu entry is gone, so shift to the second one
		if (position == 4 && purchased2) {
			position++;
		}
		switch (position) {
		case 0:
			intent.setClass(CubCalcActivity.this, CubBeam.class);
			break;
		case 1:
			intent.setClass(CubCalcActivity.this, CubBoard.class);
			break;
		case 2:
			intent.setClass(CubCalcActivity.this, CubWeight.class);
			break;
		case 3:
			intent.setClass(CubCalcActivity.this, BoardCalculator.class);
			break;
		// Both purchase cases return early, so no module is started for them.
		case 4:
			if (!readyToPurchase) {
				Toast.makeText(this, "Billing not initialized.",
						Toast.LENGTH_LONG).show();
				return;
			}
			bp.purchase("cubcalc_close_banners");
			return;
		case 5:
			if (!readyToPurchase) {
				Toast.makeText(this, "Billing not initialized.",
						Toast.LENGTH_LONG).show();
				return;
			}
			bp.purchase("cubcalc_close_banners2");
			return;
		}
		intent.putExtra("purchased2", purchased2);
		intent.putExtra("purchased3", purchased3);
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The billing processor sees the result first; only results it does not handle restart the
		// activity, and the restarted instance runs billing setup and setmod again.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			this.restart();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		// When either flag is set the ad view has been destroyed and nulled, so this check keeps
		// the lifecycle calls off a null view.
		if (!purchased2 && !purchased3)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!purchased2 && !purchased3)
			adView.resume();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		if (!purchased2 && !purchased3)
			adView.destroy();
		if (bp != null)
			bp.release();
		super.onDestroy();
	}

	@Override
	public void onBillingInitialized() {
		readyToPurchase = true;
		// If either product is owned the ad container drops the view and the reference is nulled;
		// otherwise a fresh ad request is loaded.
		purchased2 = bp.isPurchased("cubcalc_close_banners");
		purchased3 = bp.isPurchased("cubcalc_close_banners2");
		if (purchased2 || purchased3) {
			if (adView != null) {
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.linearLayout5);
				adContainer.removeView(adView);
				adView.destroy();
				adView = null;
			}
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build();
			adView.loadAd(adRequest);
		}
		setmod();
	}

	private void setmod() {
		// Only three cases rebuild the menu; with neither product owned the six-entry menu from
		// onCreate stays. Each shorter list drops the entry of the product already owned, which is
		// why onItemClick shifts position 4.
		if (purchased2 && purchased3) {
			String[] s = { getString(R.string.cubbeamtitle),
					getString(R.string.cubboardtitle),
					getString(R.string.cubweighttitle),
					getString(R.string.cubcalculator) };
			MenuAdapter menuAdapter = new MenuAdapter(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, s);
			mMenuList.setAdapter(menuAdapter);
		} else if (purchased2 && !purchased3) {
			String[] s = { getString(R.string.cubbeamtitle),
					getString(R.string.cubboardtitle),
					getString(R.string.cubweighttitle),
					getString(R.string.cubcalculator),
					getString(R.string.bbadmob) };
			MenuAdapter menuAdapter = new MenuAdapter(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, s);
			mMenuList.setAdapter(menuAdapter);
		} else if (!purchased2 && purchased3) {
			String[] s = { getString(R.string.cubbeamtitle),
					getString(R.string.cubboardtitle),
					getString(R.string.cubweighttitle),
					getString(R.string.cubcalculator),
					getString(R.string.buy2) };
			MenuAdapter menuAdapter = new MenuAdapter(this,
					android.R.layout.simple_list_item_1, android.R.id.text1, s);
			mMenuList.setAdapter(menuAdapter);
		}

		// open the default module unless started with action "n"
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals("n"))
			return;
		Intent intent = new Intent();
		// Values 1 to 4 pick a module, e.g. 2 opens CubBoard; 0, the value after a reset from the
		// options menu, or any other value keeps this menu.
		switch (PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"start", 0)) {
		case 1:
			intent.setClass(this, CubBeam.class);
			break;
		case 2:
			intent.setClass(this, CubBoard.class);
			break;
		case 3:
			intent.setClass(this, CubWeight.class);
			break;
		case 4:
			intent.setClass(this, BoardCalculator.class);
			break;
		default:
			return;
		}
		intent.putExtra("purchased2", purchased2);
		intent.putExtra("purchased3", purchased3);
		startActivity(intent);
		// After finish this menu is no longer behind the module on the back stack.
		finish();
	}

	@Override
	public void onProductPurchased(String productId,
			TransactionDetails details) {
		// Both flags are queried again rather than derived from productId, then the same ad
		// removal and menu rebuild as in onBillingInitialized follow; readyToPurchase is left as
		// it is.
		purchased2 = bp.isPurchased("cubcalc_close_banners");
		purchased3 = bp.isPurchased("cubcalc_close_banners2");
		if (purchased2 || purchased3) {
			if (adView != null) {
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.linearLayout5);
				adContainer.removeView(adView);
				adView.destroy();
				adView = null;
			}
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build();
			adView.loadAd(adRequest);
		}
		setmod();
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// Only reports the numeric code; flags and menu stay unchanged.
		Toast.makeText(this,
				"onBillingError: " + Integer.toString(errorCode),
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPurchaseHistoryRestored() {
		// Same steps as onProductPurchased, run after earlier purchases are restored.
		purchased2 = bp.isPurchased("cubcalc_close_banners");
		purchased3 = bp.isPurchased("cubcalc_close_banners2");
		if (purchased2 || purchased3) {
			if (adView != null) {
				LinearLayout adContainer = (LinearLayout) findViewById(R.id.linearLayout5);
				adContainer.removeView(adView);
				adView.destroy();
				adView = null;
			}
		} else {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("CF950D73EE7D05BD640A5CF2A971D4F6").build();
			adView.loadAd(adRequest);
		}
		setmod();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		SharedPreferences.Editor editor;
		Intent i;
		switch (item.getItemId()) {

		case R.id.item_setdefault:
			// reset the default module
			editor = PreferenceManager.getDefaultSharedPreferences(this)
					.edit();
			editor.putInt("start", 0);
			// commit writes synchronously, so the next setmod call stays on the menu.
			editor.commit();
			break;
		case R.id.about:
			i = new Intent(this, AboutActivity.class);
			startActivity(i);
			break;
		}
		// Returns true for every item, including ids not handled above.
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.timestatistic) {
			// Opens another app's store page, falling back to a web page when no activity handles
			// the market scheme.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=bririrel.blogspot.com.timestatistic")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=bririrel.blogspot.com.timestatistic")));
			}
		}
	}

	/**
	 * Adds a right-hand icon to the four module rows; rows 4 and 5, the purchase entries, get none
	 * from this switch.
	 */
	private class MenuAdapter extends ArrayAdapter<String> {
		public MenuAdapter(Context context, int resource,
				int textViewResourceId, String[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = super.getView(position, convertView, parent);
			TextView tv = (TextView) v.findViewById(android.R.id.text1);
			switch (position) {
			case 0:
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_beam, 0);
				break;
			case 1:
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_board, 0);
				break;
			case 2:
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_weight, 0);
				break;
			case 3:
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_board_square, 0);
				break;
			}
			return v;
		}
	}

	public void restart() {
		Intent intent = getIntent();
		// Finishes first and then relaunches with the same intent, so its action, and with it the
		// default-module check in setmod, carries over.
		finish();
		startActivity(intent);
	}
}
