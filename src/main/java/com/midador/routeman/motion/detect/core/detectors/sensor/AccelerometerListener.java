/*
 * Detects steps in raw accelerometer samples and reports each one to a StepListener. onCallback
 * copies the first three floats of the event, takes their vector magnitude and passes it to
 * processMagnitude, where checkPeak finds a peak after a rise and the valley before it. A peak 250
 * ms or more after the last accepted one counts as a step when peak minus valley reaches the
 * adaptive threshold. Amplitudes of 1.3 or more also retune that threshold.
 */
package com.midador.routeman.motion.detect.core.detectors.sensor;

import com.midador.routeman.callback.EventCallback;
import com.quaneren.utils.log.LogUtil;

public class AccelerometerListener implements EventCallback {

	private float magnitude;
	private StepListener stepListener;
	private String tag = "RouteMan_" + AccelerometerListener.class.getSimpleName();
	private float[] accel = new float[3];
	private float[] window = new float[4];
	private int filled = 0;
	private boolean above = false;
	private int peakCount = 0, lastPeakCount = 0;
	private boolean wasAbove = false;
	private float peak = 0, valley = 0;
	private long lastStepTime = 0, prevTime = 0, now = 0;
	private float lastMagnitude = 0;
	private float threshold = 2.0f;
	private int minIntervalMs = 250;

	private float updateStride(float stride) {

		float sl = threshold;
		if (filled < 4) {

			window[filled] = stride;
			filled++;
		} else {

			// The threshold is computed from the four stored amplitudes before the new one is
			// shifted in, so each amplitude only takes effect from the next call. The first four
			// calls only fill the window.
			sl = strideFor(window, 4);

			int i = 1;

            while (i < 4) {

				window[i - 1] = window[i];
                i++;
            }
			window[3] = stride;
		}
		return sl;
	}

	public void setStepListener(StepListener listener) {

		this.stepListener = listener;
	}

	@Override
	public String getName() {

		return "" + this;
	}

	@Override
	public void onCallback(int type, long timestamp, long ms, Object object) {

		float[] values = ((float[]) object);

		for (int i = 0; i < 3; i++) {
			this.accel[i] = values[i];
		}

		LogUtil.v(this.tag, "onCallback " + String.format("Accelerometer: %f, %f, %f", this.accel[0], this.accel[1], this.accel[2]));

		magnitude = ((float) Math.sqrt(this.accel[0] * this.accel[0]
					+ this.accel[1] * this.accel[1] + this.accel[2]
					* this.accel[2]));

		processMagnitude(magnitude);
	}

	private void processMagnitude(float magnitude) {

		if (lastMagnitude == 0) {

			lastMagnitude = magnitude;
		} else {

			boolean hasPeak = checkPeak(magnitude, lastMagnitude);

			if (hasPeak) {

				prevTime = lastStepTime;
				now = System.currentTimeMillis();


				if (now - prevTime >= minIntervalMs) {

					if ((peak - valley) >= threshold) {

						lastStepTime = now;
						stepListener.onStep();
					}
				}

				// Amplitudes from 1.3 up to the threshold are not steps, but they still move
				// lastStepTime and so block peaks for 250 ms.
				if (now - prevTime >= minIntervalMs) {

					if ((peak - valley) >= 1.3f) {

						lastStepTime = now;
						threshold = updateStride(peak - valley);
					}
				}
			}
		}
		lastMagnitude = magnitude;
	}

	private boolean checkPeak(float magnitude, float lastMagnitude) {

		wasAbove = above;

		if (magnitude >= lastMagnitude) {

			above = true;
			peakCount++;
		} else {

			lastPeakCount = peakCount;
			peakCount = 0;
			above = false;
		}

		// A peak needs a rise of two or more samples, or a top of 20 or more.
		if (!above && wasAbove) {

			if (lastPeakCount >= 2 || lastMagnitude >= 20) {

				peak = lastMagnitude;

				return true;
			}
		}

		if (!wasAbove) {

			if (above) {

				valley = lastMagnitude;
			}
		}

		return false;
	}

	private float strideFor(float[] window, int i) {

		float s = 0.0f;
        int j = 0;
        while (j < i) {

            s += window[j];
            j++;
        }

		s = s / 4.0f;

		// For example, amplitudes 5, 6, 4 and 5 average 5, which gives 2.3. Averages under 3 give
		// 1.3.
		return s >= 8 ? 4.3f : s >= 7 && s < 8 ? 3.3f : s >= 4 && s < 7 ? 2.3f : s >= 3 && s < 4 ? 2.0f : 1.3f;
	}
}
