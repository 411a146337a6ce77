package net.calrorex.fileexplorer;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elterio.FileExplorer.OperationCheck;

import org.ftpserver.FtpDefaults;
import org.ftpserver.FtpGlobals;

/**
 * The WIFI tab: a switch that starts and stops FTPServerService, the WiFi state, and the
 * server's address while it runs (otherwise the last start error, if any). The page follows the
 * WiFi broadcasts and the service's start and stop messages while its view is up.
 */
public class ServerControlActivity extends Fragment implements OperationCheck {
	static final class Logger {
		void log(int priority, String message) {
			Log.println(priority, "ServerControl", message);
		}
	}

	Activity activity;
	final Logger log = new Logger();
	private final ServerControlHandler handler = new ServerControlHandler(this);
	private final WifiStatusReceiver wifiReceiver = new WifiStatusReceiver(this);
	private CompoundButton serverSwitch;
	private TextView wifiStateText;
	private TextView addressText;

	/**
	 * Takes the port from the defaults for the next start.
	 */
	static void prepareServer(ServerControlActivity page) {
		page.log.log(Log.INFO, "Preparing server on port " + FtpDefaults.portNumber);
		FtpGlobals.setPort(FtpDefaults.portNumber);
	}

	@Override
	public boolean canProceed() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		activity = getActivity();
		View view = inflater.inflate(R.layout.server_control, container, false);
		serverSwitch = (CompoundButton) view.findViewById(R.id.ftp_switch);
		wifiStateText = (TextView) view.findViewById(R.id.wifi_state);
		addressText = (TextView) view.findViewById(R.id.ftp_address);
		serverSwitch.setOnCheckedChangeListener(new FtpSwitchListener(this));
		FTPServerService.handler = handler;
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		activity.registerReceiver(wifiReceiver, filter);
		updateUi();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unregisterReceiver(wifiReceiver);
		FTPServerService.handler = null;
	}

	/**
	 * The texts are set before the switch, whose listener clears the last error.
	 */
	void updateUi() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean running = FTPServerService.isRunning();
		wifiStateText.setText(wifi.isWifiEnabled() ? R.string.wifi_state_on : R.string.wifi_state_off);
		addressText.setText(running ? "ftp://" + Formatter.formatIpAddress(wifi.getConnectionInfo().getIpAddress())
				+ ":" + FtpGlobals.getPort() : FtpGlobals.getLastError());
		serverSwitch.setChecked(running);
	}
}
