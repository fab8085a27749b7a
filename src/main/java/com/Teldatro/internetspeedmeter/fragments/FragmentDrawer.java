/*
 * Navigation drawer content with nine clickable rows. onCreateView inflates the rows and registers
 * this fragment as their click listener. The host then calls setUp to attach an
 * ActionBarDrawerToggle to its DrawerLayout and Toolbar, and setNavigationListener to receive
 * selections. Each row click passes a fixed position to the listener and then closes the drawer.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Teldatro.internetspeedmeter.R;

public class FragmentDrawer extends Fragment implements View.OnClickListener {

	private static String TAG = FragmentDrawer.class.getSimpleName();
	private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	private View drawerView;
	private NavigationListener navigationListener;
	private LinearLayout homeLayout,weeklyDataLayout,appUsageLayout,dataAnalysisLayout,
	settingLayout,rateAppLayout,suggestFriendLayout,emailUsLayout,llMonthData;

	private void setClickListeners()
	{
		homeLayout.setOnClickListener(this);
		weeklyDataLayout.setOnClickListener(this);
		llMonthData.setOnClickListener(this);
		appUsageLayout.setOnClickListener(this);
		dataAnalysisLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
		rateAppLayout.setOnClickListener(this);
		suggestFriendLayout.setOnClickListener(this);
		emailUsLayout.setOnClickListener(this);
	}

	/**
	 * fragmentId is looked up in the activity, not in this fragment's view, and that view is the
	 * one closeDrawer later closes. getActivity must be non-null here, so call this only while the
	 * fragment is attached.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;
		drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				getActivity().invalidateOptionsMenu();
			}
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				super.onDrawerSlide(drawerView, slideOffset);
				// Fades the toolbar as the drawer opens: offset 0 keeps alpha 1, and fully open
				// (offset 1) gives 0.5.
				toolbar.setAlpha(1 - slideOffset / 2);
			}
			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				getActivity().invalidateOptionsMenu();
			}
		};

		this.drawerLayout.setDrawerListener(drawerToggle);
		// syncState is posted rather than called directly, so the toggle icon is synced on a later
		// pass of the message loop, after the drawer layout has been set up.
		this.drawerLayout.post(new SyncStateRunnable(this));
	}

	public void setNavigationListener(NavigationListener listener) {
		navigationListener = listener;
	}
	class SyncStateRunnable implements Runnable {
		final FragmentDrawer drawer;
		SyncStateRunnable(final FragmentDrawer drawer) {
			this.drawer = drawer;
		}
		@Override
		public void run() {
			drawer.drawerToggle.syncState();
		}
	}

	/**
	 * Positions do not follow row order: home is 2, weekly 0, month 1, app usage 3, settings 4,
	 * data analysis 5, rate 6, suggest 7 and email 8. navigationListener is used without a null
	 * check, so setNavigationListener must run before the first click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llHome:
			navigationListener.onItemSelected(v,2);
			drawerLayout.closeDrawer(drawerView);
			break;

		case R.id.llWeeklyData:
			navigationListener.onItemSelected(v,0);
			drawerLayout.closeDrawer(drawerView);
			break;

		case R.id.llMonthData:
			navigationListener.onItemSelected(v,1);
			drawerLayout.closeDrawer(drawerView);
			break;

		case R.id.llAppUsage:
			navigationListener.onItemSelected(v,3);
			drawerLayout.closeDrawer(drawerView);
			break;
		case R.id.llDataAnalysis:
			navigationListener.onItemSelected(v,5);
			drawerLayout.closeDrawer(drawerView);
			break;
		case R.id.llSetting:
			navigationListener.onItemSelected(v,4);
			drawerLayout.closeDrawer(drawerView);
			break;
		case R.id.llRateApp:
			navigationListener.onItemSelected(v,6);
			drawerLayout.closeDrawer(drawerView);
			break;
		case R.id.llSuggestFriend:
			navigationListener.onItemSelected(v,7);
			drawerLayout.closeDrawer(drawerView);
			break;
		case R.id.llEmailUs:
			navigationListener.onItemSelected(v,8);
			drawerLayout.closeDrawer(drawerView);
			break;

		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v  = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

		homeLayout = (LinearLayout) v.findViewById(R.id.llHome);
		weeklyDataLayout = (LinearLayout) v.findViewById(R.id.llWeeklyData);
		llMonthData = (LinearLayout) v.findViewById(R.id.llMonthData);
		appUsageLayout = (LinearLayout) v.findViewById(R.id.llAppUsage);
		dataAnalysisLayout = (LinearLayout) v.findViewById(R.id.llDataAnalysis);
		settingLayout = (LinearLayout) v.findViewById(R.id.llSetting);
		rateAppLayout = (LinearLayout) v.findViewById(R.id.llRateApp);
		suggestFriendLayout = (LinearLayout) v.findViewById(R.id.llSuggestFriend);
		emailUsLayout = (LinearLayout) v.findViewById(R.id.llEmailUs);

		setClickListeners();

		return v;
	}

	public interface NavigationListener{
		public void onItemSelected(View v,int position);

	}
}
