/*
 * Shows installed apps that request the INTERNET permission and have used at least one mebibyte,
 * as counted by TrafficStats. onCreateView inflates the layout and findViews wires the views and
 * starts a LoadAppsTask. The task's background step, loadInstalledApps, rebuilds appList. Its
 * UI-thread step then either shows the empty view or binds appList to the list through
 * loadRecyclerData. Pressing the refresh button starts a new task, so installed apps and traffic
 * are read again.
 */
package com.Teldatro.internetspeedmeter.fragments;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Teldatro.internetspeedmeter.MainApp;
import com.Teldatro.internetspeedmeter.R;
import com.Teldatro.internetspeedmeter.adapter.DataUsageAdapter;
import com.Teldatro.internetspeedmeter.model.AppDataInfo;

import java.util.ArrayList;
import java.util.List;

public class FragmentAppDataUsage extends Fragment {
	private View rootView;
	private ProgressBar progressBar;
	private RecyclerView recyclerViewAppUsage;
	private TextView emptyView;
	SwipeRefreshLayout swipeRefresh;
	private FloatingActionButton refreshButton;
	/**
	 * Pairs of {uid, whole mebibytes used}, appended by loadInstalledApps for each app it adds to
	 * appList.
	 */
	private List<long[]> uidUsageList = new ArrayList<>();

	private LoadAppsTask loadTask;
	/**
	 * Forwards clicks on the floating refresh button to startLoadTask.
	 */
	class RefreshClickListener implements View.OnClickListener {
		final FragmentAppDataUsage fragment;

		RefreshClickListener(final FragmentAppDataUsage fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startLoadTask();
		}
	}
	private void findViews()
	{
		swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRecyclerData();
			}
		});
		// Posting defers the first spinner and bind until the view is attached. By then the lines
		// below have assigned recyclerViewAppUsage, which loadRecyclerData needs.
		swipeRefresh.post(new Runnable() {
			@Override
			public void run() {
				swipeRefresh.setRefreshing(true);
				loadRecyclerData();
			}
		});
		emptyView = (TextView) rootView.findViewById(R.id.tvEmpty);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressDialog);
		recyclerViewAppUsage = (RecyclerView) rootView.findViewById(R.id.recyclerViewAppUsage);
		refreshButton = (FloatingActionButton) rootView.findViewById(R.id.fabRefresh);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		// Runs after progressBar is found, because the task's onPreExecute makes it visible.
		startLoadTask();
	}
	
	/**
	 * doInBackground and onPostExecute only delegate to runInBackground and showResult. So the
	 * package scan runs off the UI thread and every view change runs on it.
	 */
	public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		final FragmentAppDataUsage fragment;

		public LoadAppsTask(final FragmentAppDataUsage fragment) {
			this.fragment = fragment;
		}

		protected Void runInBackground(Void ... params) {
			fragment.loadInstalledApps();
			return null;
		}

		protected void showResult(Void result) {
			fragment.progressBar.setVisibility(View.GONE);
			// An empty appList, for example when no app has reached one mebibyte, hides the list
			// and shows tvEmpty instead.
			if (fragment.appList.size() > 0) {
				fragment.emptyView.setVisibility(View.GONE);
				fragment.loadRecyclerData();
			} else {
				fragment.recyclerViewAppUsage.setVisibility(View.GONE);
				fragment.emptyView.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			return this.runInBackground(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			this.showResult(result);
		}

		@Override
		protected void onPreExecute() {
			fragment.progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
	}
	private void startLoadTask()
	{
		// A new instance is built each time because an AsyncTask can be executed only once.
		loadTask = new LoadAppsTask(this);
		loadTask.execute();
	}
	ArrayList<AppDataInfo> appList = new ArrayList<AppDataInfo>();
	
	/**
	 * Only rebinds the current appList to a new adapter, then ends the refresh spinner; it does
	 * not reread traffic counts.
	 */
	private void loadRecyclerData()
	{
		recyclerViewAppUsage.setVisibility(View.VISIBLE);
		recyclerViewAppUsage.setNestedScrollingEnabled(false);
		recyclerViewAppUsage.setHasFixedSize(true);
		recyclerViewAppUsage.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerViewAppUsage.setAdapter(new DataUsageAdapter(getActivity(), appList));
		swipeRefresh.setRefreshing(false);
	}

	/**
	 * Runs on the background thread, where the fragment may already have left its activity, so
	 * the package manager comes from the app. appList is replaced at the start.
	 */
	public void loadInstalledApps() {
		appList = new ArrayList<AppDataInfo>();
		PackageManager pm = MainApp.getInstance().getPackageManager();
		List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo installedApp : installedApps){
			try {
				PackageInfo packageInfo = pm.getPackageInfo(installedApp.packageName, PackageManager.GET_PERMISSIONS);
				// requestedPermissions is null for an app that asks for none. The loop then throws
				// NullPointerException, which the catch below logs, and that app is skipped.
				for (String permission : packageInfo.requestedPermissions) {
					if (permission.equals("android.permission.INTERNET")) {
						ApplicationInfo appInfo = packageInfo.applicationInfo;
						AppDataInfo appDataInfo = new AppDataInfo();
						Drawable appIcon = pm.getApplicationIcon(appInfo);
						String appName = (String) pm.getApplicationLabel(appInfo);
						double[] data = getTrafficMegabytes(appInfo);
						// Bytes sent and received by this app's uid
						long sendBytes = TrafficStats.getUidTxBytes(appInfo.uid);
						long recBytes = TrafficStats.getUidRxBytes(appInfo.uid);
						// Integer division gives whole mebibytes. For example, 700,000 sent plus
						// 500,000 received is 1,200,000 bytes, which gives 1, so the app is
						// listed. Any total under 1,048,576 bytes gives 0 and the app is left out,
						// including the -1 that TrafficStats returns for each count it cannot
						// report.
						long usedAppData = (sendBytes + recBytes) / (1024*1024);
						if (usedAppData > 0) {
							long[] uidUsage = new long[2];
							uidUsage[0] = appInfo.uid;
							
							uidUsage[1] = usedAppData;
							appDataInfo.setAppName(appName);
							appDataInfo.setAppIcon(appIcon);
							appDataInfo.setDataUsage(data);
							uidUsageList.add(uidUsage);
							appList.add(appDataInfo);
						}
					}
				}
			}
			catch (NullPointerException e) {
				Log.d("MyLog", " Exception 1 is : " + e.getMessage());
				e.printStackTrace();
			} catch (PackageManager.NameNotFoundException e) {
				Log.d("MyLog", " Exception 2 is : " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns {received, sent} as fractional mebibytes, in that order; for example, 3,145,728
	 * received bytes become 3.0. The counters are read again here, separately from the
	 * whole-mebibyte total in loadInstalledApps.
	 */
	public double[] getTrafficMegabytes(ApplicationInfo app){
		int uid = app.uid;
		double received = TrafficStats.getUidRxBytes(uid);
		double sent = TrafficStats.getUidTxBytes(uid);
		received = (received / (1024.0 * 1024.0));
		sent = (sent / (1024.0 * 1024.0));
		if (received > 0) {
			Log.e("received", received + "");
			Log.e("sent", sent + "");
		}
		return new double[] {received,sent};

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_app_data_usage, container, false);
		findViews();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MainApp.getInstance().trackScreenView("AppDataUsages Fragment");
	}
}
