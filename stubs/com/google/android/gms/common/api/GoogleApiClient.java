/**
 * Stands in for Google Play services' GoogleApiClient (served by no registry here): the services
 * it is built for are the device's own, so connect always succeeds; the connection callbacks run
 * later on the main thread, never inside connect.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {

		private final GoogleApiClient client;

		public Builder(Context context) {
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			client.callbacks.add(callbacks);
			return this;
		}

		/** Connecting never fails here, so the listener is never called. */
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		/** The services are the device's own (see LocationServices). */
		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return client;
		}
	}

	public final Context context;
	final ArrayList<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean connecting;
	private boolean connected;

	GoogleApiClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void connect() {
		if (connected || connecting) {
			return;
		}
		connecting = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					for (ConnectionCallbacks c : new ArrayList<ConnectionCallbacks>(callbacks)) {
						c.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
