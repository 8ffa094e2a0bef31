/*
 * A debug screen for starting uploads and downloads through the shared TransferManager and
 * watching their progress. Two timers poll TransferManager once a second on their own threads,
 * using the remote path typed into each field. They start in onCreate and again after each start
 * request, and post progress-bar updates to the main thread. The transfer listeners also update
 * the bars as callbacks arrive. Both timers are cancelled in onDestroy, and a third button calls
 * TransferManager's clearStorage.
 */
package com.midador.routeman.activitys.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.midador.routeman.R;
import com.midador.routeman.error.ServiceException2;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;

import java.util.Timer;
import java.util.TimerTask;

public class FileServerAdminActiviy extends Activity {
    
	public final String TAG = "RouteMan_" + FileServerAdminActiviy.class.getSimpleName();

	private Button uploadButton;
	EditText uploadLocalInput;
	EditText uploadRemoteInput;
	ProgressBar uploadProgressBar;
	/**
	 * Non-null only while upload polling runs. The start and stop methods use it as a guard, so at
	 * most one upload timer exists at a time.
	 */
	Timer uploadTimer = null;
	
	private Button downloadButton;
	EditText downloadRemoteInput;
	ProgressBar downloadProgressBar;
	Timer downloadTimer = null;
	
	private Button removeAllButton;

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and its posts
	 * run on the UI thread.
	 */
	private Handler mainHandler = new Handler();
	
	private void startUploadPolling() {
		// If polling is already running, a later start request from startUpload must not add a
		// second timer.
		if(uploadTimer != null) {
			return;
		}
		uploadTimer = new Timer();
		TimerTask uploadProgTask = new TimerTask() {
			
			@Override
			public void run() {
				String url = uploadRemoteInput.getText().toString();
				// A finished file is shown as 100 even if the in-progress check below then returns
				// early.
				if(TransferManager.getInstance().isFileUploaded(url)) {
					mainHandler.post(new SafeRunnable() {
						@Override
						public void runSafely() {
							uploadProgressBar.setProgress(100);
						}
					});
				}

				if(!TransferManager.getInstance().isUploadInProgress(url)) {
					return;
				}
		
				try {
					final long currentSize = TransferManager.getInstance().getUploadCurrentSize(url);
					final long totalSize = TransferManager.getInstance().getUploadTotalSize(url);
					mainHandler.post(new SafeRunnable() {
						@Override
						public void runSafely() {
							// For example, 300 of 1200 bytes gives 100*300/1200 = 25. Multiplying
							// as a long before dividing keeps large byte counts from overflowing
							// int.
							uploadProgressBar.setProgress((int)((100L*currentSize)/totalSize));
						}
					});
				} catch (ServiceException2 e) {
					// A failed size lookup only skips this tick; the timer keeps running.
					e.printStackTrace();
				}
			}
		};
		
		// The task runs once immediately, then every 1000 ms on the Timer's own thread.
		uploadTimer.schedule(uploadProgTask, 0, 1000);		
	}
	
	private void stopDownloadPolling() {
		if(downloadTimer == null) {
			return;
		}
		// A cancelled Timer cannot be reused, so the field is cleared and the next start creates a
		// new one.
		downloadTimer.cancel();
		downloadTimer = null;
	}
	
	private void stopUploadPolling() {
		if(uploadTimer == null) {
			return;
		}
		uploadTimer.cancel();
		uploadTimer = null;
	}
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_server_admin);

		this.removeAllButton = (Button)findViewById(R.id.remove_all);
		this.removeAllButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TransferManager.getInstance().clearStorage();
			}
		});
		this.uploadLocalInput = (EditText)findViewById(R.id.ul_local);
		// Prefills the local source path for the upload field.
		this.uploadLocalInput.setText("/data/data/com.midador.routeman/cache/test");
		this.uploadRemoteInput = (EditText)findViewById(R.id.ul_remote);
		this.uploadProgressBar = (ProgressBar)findViewById(R.id.ul_prog);
		
		this.downloadRemoteInput = (EditText)findViewById(R.id.dl_remote);
		this.downloadProgressBar = (ProgressBar)findViewById(R.id.dl_prog);
		this.downloadButton = (Button)findViewById(R.id.dl_btn);
		this.downloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		
		this.uploadButton = (Button)findViewById(R.id.ul_btn);
		this.uploadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startUpload();
			}
		});
		this.downloadProgressBar.setProgress(0);
		this.downloadProgressBar.setMax(100);
		this.uploadProgressBar.setProgress(0);
		this.uploadProgressBar.setMax(100);
		// Polling begins before any button is pressed. Each tick reads whatever path the field
		// holds at that moment.
		startUploadPolling();
		startDownloadPolling();
	}

	@Override
	protected void onDestroy() {
		stopUploadPolling();
		stopDownloadPolling();
		super.onDestroy();
	}

	private void startDownload() {
		String url = downloadRemoteInput.getText().toString();
		// An empty remote path starts nothing.
		if(url.isEmpty()) {
			return;
		}
		// The activity's string form is the transfer key. Each callback posts its bar update to
		// the main thread and then calls the default listener behaviour.
		TransferManager.getInstance().downloadAsync("" + this, null, url, 
				new TransferManager.TransferListener() {

			@Override
			public void OnDownloadFailure(Object key, final String remoteFile) {
				mainHandler.post(new SafeRunnable() {

					@Override
					public void runSafely() {
						downloadProgressBar.setProgress(0);
					}
				});
				super.OnDownloadFailure(key, remoteFile);
			}

			@Override
			public void OnDownloadProgress(Object key, final long currentSize, final long totalSize) {
				mainHandler.post(new SafeRunnable() {

					@Override
					public void runSafely() {
						downloadProgressBar.setProgress((int) (currentSize*100L/totalSize));
					}
				});
				super.OnDownloadProgress(key, currentSize, totalSize);
			}

			@Override
			public void OnDownloadSuccess(Object key, final String localFile, final String remoteFile) {
				mainHandler.post(new SafeRunnable() {

					@Override
					public void runSafely() {
						downloadProgressBar.setProgress(100);
					}
				});
				super.OnDownloadSuccess(key, localFile, remoteFile);
			}
		});
		// Does nothing if the download timer is already running.
		startDownloadPolling();
	}
	
	private void startUpload() {
		String localSource = uploadLocalInput.getText().toString();
		// Both the local source and the remote path must be non-empty.
		if(localSource.isEmpty()) {
			return;
		}
		String url = uploadRemoteInput.getText().toString();
		if(url.isEmpty()) {
			return;
		}
		TransferManager.getInstance().uploadAsync("" + this, null, localSource, url, new TransferManager.TransferListener() {
	
			@Override
			public void OnUploadFailure(Object key, String localFile, String remoteFile) {
				uploadProgressBar.setProgress(0);
				super.OnUploadFailure(key, localFile, remoteFile);
			}
	
			@Override
			public void OnUploadProgress(Object key, final long currentSize, final long totalSize, String localFile, String remoteFile) {
				mainHandler.post(new SafeRunnable() {

					@Override
					public void runSafely() {
						// A total of zero or less skips the update, which avoids dividing by zero.
						if(totalSize > 0) {
							uploadProgressBar.setProgress((int)((100*currentSize)/totalSize));
						}
					}
				});
				super.OnUploadProgress(key, currentSize, totalSize, localFile, remoteFile);
			}
	
			@Override
			public void OnUploadSuccess(Object key, String localFile, String remoteFile) {
				mainHandler.post(new SafeRunnable() {

					@Override
					public void runSafely() {
						uploadProgressBar.setProgress(100);
					}
				});
				super.OnUploadSuccess(key, localFile, remoteFile);
			}
		});
		// Restarts polling only if it had been stopped; otherwise this does nothing.
		startUploadPolling();
	}
	
	private void startDownloadPolling() {
		if(downloadTimer != null) {
			return;
		}
		downloadTimer = new Timer();
		TimerTask downloadProgTask = new TimerTask() {
			
			@Override
			public void run() {
				String url = downloadRemoteInput.getText().toString();
				if(TransferManager.getInstance().isFileDownloaded(url)) {
					mainHandler.post(new SafeRunnable() {
						@Override
						public void runSafely() {
							downloadProgressBar.setProgress(100);
						}
					});
				}
				
				if(!TransferManager.getInstance().isDownloadInProgress(url)) {
					return;
				}
				
				try {
					final long currentSize = TransferManager.getInstance().getDownloadCurrentSize(url);
					final long totalSize = TransferManager.getInstance().getDownloadTotalSize(url);
					// Only a positive total is used as the divisor.
					if(totalSize > 0) {
						mainHandler.post(new SafeRunnable() {
							@Override
							public void runSafely() {
								downloadProgressBar.setProgress((int)((100L*currentSize)/totalSize));
							}
						});
					}
				} catch (ServiceException2 e) {
					e.printStackTrace();
				}
			}
		};
		
		downloadTimer.schedule(downloadProgTask, 0, 1000);		
	}
}
