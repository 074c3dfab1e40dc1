/*
 * Runs a one-way WebRTC audio call from this app to a camera. startSession fetches session data
 * over HTTP, then builds a peer connection with a disabled microphone track and creates an offer.
 * The offer and each local ICE candidate go to the device as signaling messages through the
 * firmware API, while the device's answer and candidates return as server-sent notifications
 * handled by onNotification. Candidates that arrive before the answer is applied wait in
 * listIceCandidates and are replayed once setRemoteDescription succeeds. updateConnectionState
 * folds ICE state and failure flags into connecting, connected or failed and pushes the result to
 * the listener, and endSession tears everything down and unregisters from notifications.
 */
package com.lansalor.app.pushtotalk;

import android.content.Context;
import android.os.AsyncTask;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.pushtotalk.PushToTalkSessionDescriptor;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class PushToTalkSession implements PeerConnection.Observer, SdpObserver, INotificationListener, IPushToTalkSession {

	public static final String TAG = PushToTalkSession.class.getCanonicalName();
	/**
	 * Id given to the local microphone track created in startRTCSession.
	 */
	public static final String AUDIO_TRACK_ID = "ARDAMSa0";

	Context mContext;

	CameraInfo camera;

	PeerConnection peerConnection;
	private PeerConnectionFactory factory;
	private AudioSource audioSource;
	AudioTrack audioTrack;
	MediaConstraints sdpConstraints;
	PeerConnection.IceConnectionState iceConnectionState;
	/**
	 * Last value computed by updateConnectionState; null until startSession runs.
	 */
	IPushToTalkSession.PTT_CONNECTION_STATE connectionState;
	/**
	 * Pending HTTP request for session data; cleared when it finishes, cancelled by endSession if
	 * still running.
	 */
	AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getPTTDataTask = null;

	/**
	 * Sticky failure flag set by an HTTP failure, a failed local or remote description, or an
	 * early signaling error; nothing here clears it.
	 */
	boolean isConnectFailed = false;
	/**
	 * Answer candidates from the device, kept even after they are applied, and always accessed
	 * under their own lock.
	 */
	private ArrayList<String> listIceCandidates = new ArrayList<>();
	/**
	 * True once the remote answer is applied; decides whether a new candidate is added at once or
	 * only buffered.
	 */
	boolean isAnswerSdpSet = false;
	/**
	 * These two flags record whether the device has replied at all; onError treats a signaling
	 * error as fatal only while both are false.
	 */
	boolean hasAnswerSdp = false;
	boolean hasIceCandidate = false;
	Object lockIceConnectionState;
	OnPTTConnectionListener connectionListener;
	/**
	 * Callback passed with each signaling message; created per session and disarmed in endSession.
	 */
	BSResponsePTTListener bsResponseProcessor;

	/**
	 * Last value passed to setAudioEnabled, where true means the track is enabled; starts false.
	 */
	boolean isStreamMuted = false;
	String answerSdpData = null;

	private PushToTalkAudioManager audioManager;

	/**
	 * Constant names are sent and matched as the JSON type field, so renaming one changes the
	 * messages exchanged with the device.
	 */
	public enum MESSAGE_TYPE {
		offerSdp,
		answerSdp,
		offerCandidate,
		answerCandidate,
		endSession
	}

	/**
	 * Only stores inputs and creates the audio manager; no network or WebRTC work happens until
	 * startSession.
	 */
	protected PushToTalkSession(Context mContext, CameraInfo camera){
		this.camera = camera;
		this.mContext = mContext;
		audioManager = new PushToTalkAudioManager(mContext);
	}

	/**
	 * Reports connecting at once, then asks for session data asynchronously; success builds the
	 * peer connection and starts the audio manager, while an HTTP failure or any throwable marks
	 * the session failed.
	 */
	public void startSession(){
		connectionState = IPushToTalkSession.PTT_CONNECTION_STATE.connecting;
		updateConnectionState();

		getPTTDataTask = HttpApi.getInstance().getPushToTalkData(AppSingleton.getInstance(), camera, new IAsyncResponseProcessor() {
			@Override
			public void onHttpFinished(boolean result, int statusCode, String responseBody) {
				try{
					if(result) {
						bsResponseProcessor = new BSResponsePTTListener();
						startRTCSession();
						audioManager.start();
					}else{
						isConnectFailed = true;
						updateConnectionState();
					}


				}catch(Throwable t){
					t.printStackTrace();
					isConnectFailed = true;
					updateConnectionState();
				}
				// Cleared on every outcome so endSession does not cancel a request that already
				// finished.
				getPTTDataTask = null;
			}
		});
		// Registered immediately, not after the HTTP result, so device notifications reach
		// onNotification for the whole session.
		SseUtils.addSSEListener(this);
	}

	/**
	 * Requires the camera's push-to-talk data from the HTTP step, since it supplies the ICE
	 * servers; creates the connection with this object as observer, attaches a send-only audio
	 * stream and starts the offer.
	 */
	private void startRTCSession(){
		MediaConstraints pcConstraints = new MediaConstraints();
		// Enables DTLS-SRTP key negotiation for the media.
		pcConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

		PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(AppSingleton.getInstance()).createInitializationOptions();
		// Initialization must happen before the factory builder is used.
		PeerConnectionFactory.initialize(initializationOptions);
		factory = PeerConnectionFactory.builder().createPeerConnectionFactory();

		PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(camera.getPushToTalkData().getListIceServers());

		peerConnection = factory.createPeerConnection(rtcConfig, pcConstraints, this);

		MediaStream mediaStream = factory.createLocalMediaStream("ARDAMS");

		MediaConstraints audioConstraints = new MediaConstraints();
		// Automatic gain control off and noise suppression on for the captured microphone audio.
		audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
		audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
		audioSource = factory.createAudioSource(audioConstraints);
		audioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
		// The track starts disabled so nothing is transmitted until the caller enables audio; the
		// remembered flag is already false, so no descriptor is published here.
		setAudioEnabled(false);
		mediaStream.addTrack(audioTrack);

		peerConnection.addStream(mediaStream);

		sdpConstraints = new MediaConstraints();
		// The offer receives neither audio nor video, so media flows only from this side.
		sdpConstraints.mandatory.add(
				new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
		sdpConstraints.mandatory.add(
				new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));

		// Asynchronous; the result arrives in onCreateSuccess or onCreateFailure.
		peerConnection.createOffer(this, sdpConstraints);
	}

	@Override
	public void onAddStream(MediaStream stream) {
		ArloLog.i(TAG, "onAddStream");
	}

	@Override
	public void onDataChannel(DataChannel dataChannel) {
		ArloLog.i(TAG, "onDataChannel");

	}

	@Override
	public void onIceCandidate(IceCandidate iceCandidate) {
		// Each locally gathered candidate is sent to the device right away, with no buffering on
		// this side.
		sendSignalingMessage(MESSAGE_TYPE.offerCandidate, iceCandidate);
	}

	@Override
	public void onIceCandidatesRemoved(IceCandidate[] candidates) {
		ArloLog.i(TAG, "onIceCandidatesRemoved");
	}

	@Override
	public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
		ArloLog.i(TAG, "onIceConnectionChange: " + iceConnectionState.name());
		// Of the observer callbacks, only this one and the SDP callbacks feed the reported state;
		// the rest only log or do nothing.
		this.iceConnectionState = iceConnectionState;
		updateConnectionState();
	}

	@Override
	public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
		ArloLog.i(TAG, "onStandardizedIceConnectionChange: " + iceConnectionState.name());
	}

	@Override
	public void onConnectionChange(PeerConnection.PeerConnectionState peerConnectionState){
		ArloLog.i(TAG, "onConnectionChange: " + peerConnectionState.name());
	}

	@Override
	public void onIceConnectionReceivingChange(boolean receiving) {
		ArloLog.i(TAG, "onIceConnectionReceivingChange");
	}

	@Override
	public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
		ArloLog.i(TAG, "onIceGatheringChange: " + iceGatheringState.name());
	}

	@Override
	public void onRemoveStream(MediaStream stream) {
		ArloLog.i(TAG, "onRemoveStream");
	}

	@Override
	public void onRenegotiationNeeded() {
		ArloLog.i(TAG, "onRenegotiationNeeded");
	}

	@Override
	public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
		ArloLog.i(TAG, "onAddTrack");
	}

	@Override
	public void onSignalingChange(PeerConnection.SignalingState signalingState) {
		ArloLog.i(TAG, "onSignalingChange: " + signalingState.name());
	}

	@Override
	public void onTrack(RtpTransceiver rtpTransceiver) {
	}

	/**
	 * Stops audio, disarms the callback and clears negotiation flags and buffered candidates,
	 * sends the end message, then disposes the connection, audio source and factory in that order
	 * and unregisters from notifications.
	 */
	@Override
	public void endSession(){
		audioManager.stop();
		setAudioEnabled(false);
		hasAnswerSdp = false;
		hasIceCandidate = false;
		synchronized (listIceCandidates){
			listIceCandidates.clear();
		}
		isAnswerSdpSet = false;
		if(bsResponseProcessor != null){
			// Disarms the old callback so late errors from earlier messages are ignored.
			bsResponseProcessor.isInitialized = false;
		}
		bsResponseProcessor = null;
		if(getPTTDataTask != null){
			getPTTDataTask.cancel(true);
			getPTTDataTask = null;
		}
		// Sent before the push-to-talk data is cleared, because the message reads its session id
		// from it; it goes out with a null callback since the processor was dropped above.
		sendSignalingMessage(MESSAGE_TYPE.endSession, null);
		camera.setPushToTalkData(null);
		if(peerConnection != null) {
			peerConnection.close();
			// Disposing the connection also disposes the local stream and its audio track.
			peerConnection.dispose();
			peerConnection = null;
			audioTrack = null;
		}
		if(audioSource != null) {
			// Disposed after the connection that used it and before the factory that created it.
			audioSource.dispose();
			audioSource = null;
		}
		if(factory != null) {
			factory.dispose();
			factory = null;
		}
		SseUtils.removeSSEListener(this);
	}

	@Override
	public void onCreateFailure(String error) {
		ArloLog.w(TAG, "onCreateFailure");
	}

	@Override
	public void onCreateSuccess(SessionDescription sdp) {
		// Only offers are handled, as this side never creates an answer. The offer text is stored
		// first because sendSignalingMessage reads it from the push-to-talk data; it is sent
		// without waiting for the local description to be applied.
		if(sdp.type == SessionDescription.Type.OFFER){
			camera.getPushToTalkData().setOfferDescription(sdp.description);
			peerConnection.setLocalDescription(this, sdp);
			sendSignalingMessage(MESSAGE_TYPE.offerSdp, null);
		}
	}

	@Override
	public void onSetFailure(String error) {
		// Reached only for the local description, since the remote answer uses its own observer;
		// any failure marks the session failed.
		ArloLog.e(TAG, "onSetFailure");
		isConnectFailed = true;
		updateConnectionState();
	}

	@Override
	public void onSetSuccess() {
		ArloLog.i(TAG, "onSetSuccess");
		updateConnectionState();
	}

	/**
	 * Builds uSessionId, type and data, with data only for offerSdp (the stored offer) and
	 * offerCandidate (the candidate line). Any exception, including absent push-to-talk data, is
	 * logged and the message is dropped.
	 */
	private void sendSignalingMessage(MESSAGE_TYPE type, IceCandidate iceCandidate){
		JSONObject jObject = new JSONObject();
		try {
			jObject.put("uSessionId", camera.getPushToTalkData().getUSessionId());
			jObject.put("type", type.name());

			if(type == MESSAGE_TYPE.offerSdp)
				jObject.put("data", camera.getPushToTalkData().getOfferDescription());
			else if(type == MESSAGE_TYPE.offerCandidate)
				jObject.put("data", iceCandidate.sdp);

			DeviceFirmwareApiUtils.getFirmwareApi(camera).sendPttSignalingMessage(jObject, bsResponseProcessor);
		}
		catch (Exception e){
			ArloLog.e(TAG, "Exception while processing signaling message creation and sending: " +e.getMessage(), e );
		}
	}

	@Override
	public void onNotification(IBSNotification notification) {
		// The cast assumes notifications with the push-to-talk action are always
		// DeviceNotification instances.
		if(notification.getAction() == DeviceAction.Requestable.PushToTalk.INSTANCE){
			DeviceNotification deviceNotification = (DeviceNotification) notification;
			parsePushToTalkNotification(deviceNotification.getObjectProperties());
		}
	}

	/**
	 * Handles answerSdp and answerCandidate, ignores other types and logs malformed JSON; needs
	 * the peer connection from startRTCSession to exist.
	 */
	private void parsePushToTalkNotification(JSONObject notification){
		try {
			String type = notification.getString("type");
			if(type.equals(MESSAGE_TYPE.answerSdp.name())){
				answerSdpData  = notification.getString("data");
				// Set on arrival, before the answer is applied, so later signaling errors no
				// longer count as fatal.
				hasAnswerSdp = true;
				SessionDescription sessionDescription = new SessionDescription(
						SessionDescription.Type.ANSWER, notification.getString("data"));
				peerConnection.setRemoteDescription(new SdpObserver() {
					@Override
					public void onCreateSuccess(SessionDescription sas) {

					}

					@Override
					public void onSetSuccess() {
						ArloLog.d(TAG, "onSetSuccess");
						// From here on, the answerCandidate branch adds new candidates directly;
						// the ones already buffered are replayed below.
						isAnswerSdpSet = true;
						synchronized (listIceCandidates){
							for (String strIceCandidate : listIceCandidates) {
								// Rebuilt with media id audio and line index 0, matching the
								// offer's one audio section.
								peerConnection.addIceCandidate(new IceCandidate("audio", 0, strIceCandidate));
							}
						}
					}

					@Override
					public void onCreateFailure(String s) {
					}

					@Override
					public void onSetFailure(String s) {
						ArloLog.e(TAG, "onSetFailure");
						isConnectFailed = true;
						updateConnectionState();
					}
				}, sessionDescription);
			}
			else if(type.equals(MESSAGE_TYPE.answerCandidate.name())) {
				hasIceCandidate = true;
				String iceCandidate = notification.getString("data");

				synchronized (listIceCandidates){
					// Every candidate is stored, even if applied now, so the list holds the full
					// set for replay.
					listIceCandidates.add(iceCandidate);
				}

				// Before the answer is applied the candidate only waits in the list, since remote
				// candidates need a remote description first.
				if(isAnswerSdpSet){
					peerConnection.addIceCandidate(new IceCandidate("audio", 0, iceCandidate));
				}
			}
		}
		catch (JSONException e){
			ArloLog.e(TAG, "Error while processing signaling message: " +e.getMessage(), e);
		}
	}

	/**
	 * Toggles the microphone track, doing nothing to it before startRTCSession creates it.
	 * Separately, when the remembered flag changes, publishes this session's descriptor as the
	 * active one on enable and clears it on disable. Example: true, true, false publishes once and
	 * clears once.
	 */
	@Override
	public void setAudioEnabled(boolean isStreamMuted){
		if(audioTrack != null){
			if(isStreamMuted != audioTrack.enabled())
				audioTrack.setEnabled(isStreamMuted);
		}

		if(this.isStreamMuted != isStreamMuted) {
			StreamUtils.getInstance().setActivePttSessionDescriptor(isStreamMuted ? getSessionDescriptor() : null);
			this.isStreamMuted = isStreamMuted;
		}
	}

	public OnPTTConnectionListener getConnectionListener() {
		return connectionListener;
	}

	@Override
	public void setConnectionListener(OnPTTConnectionListener connectionListener) {
		this.connectionListener = connectionListener;
	}

	/**
	 * Recomputes from scratch: ICE CONNECTED or COMPLETED gives connected, even if isConnectFailed
	 * is set; otherwise the failure flag or ICE FAILED gives failed; anything else stays
	 * connecting. Example: HTTP failure with no ICE state yet gives failed. The listener hears
	 * every call, even when nothing changed.
	 */
	private void updateConnectionState(){
		connectionState = IPushToTalkSession.PTT_CONNECTION_STATE.connecting;
		// If we still didn't get anything from the baby station, we stay in connecting mode.
		if(iceConnectionState == PeerConnection.IceConnectionState.CONNECTED ||
				iceConnectionState == PeerConnection.IceConnectionState.COMPLETED) {
			connectionState = IPushToTalkSession.PTT_CONNECTION_STATE.connected;
		} else if(isConnectFailed || iceConnectionState == PeerConnection.IceConnectionState.FAILED){
			connectionState = IPushToTalkSession.PTT_CONNECTION_STATE.failed;
		}

		if(connectionListener != null) {
			connectionListener.onConnectionChange(connectionState);
		}
	}

	@Override
	public IPushToTalkSession.PTT_CONNECTION_STATE getConnectionState() {
		return connectionState;
	}

	@Override
	public PushToTalkSessionDescriptor getSessionDescriptor() {
		// Returns a new simplex descriptor keyed by the camera's device id on each call.
		return new PushToTalkSessionDescriptor(camera.getDeviceId(), PushToTalkSessionDescriptor.CommunicationType.simplex);
	}

	/**
	 * Error callback for signaling messages; onSuccess does nothing.
	 */
	class BSResponsePTTListener implements DeviceMessageCallback {
		/**
		 * Cleared by endSession so this instance ignores callbacks from a finished session.
		 */
		boolean isInitialized = true;

		@Override
		public void onSuccess(JSONObject object) {

		}

		@Override
		public void onError(DeviceMessengerException error) {
			// ignore errors arriving after endSession() - then do nothing
			if(!isInitialized) return;

			// A failed message means connection failure only while the device has sent neither an
			// answer nor a candidate.
			if(!hasAnswerSdp && !hasIceCandidate){
				isConnectFailed = true;
				updateConnectionState();
			}
		}
	}
}
