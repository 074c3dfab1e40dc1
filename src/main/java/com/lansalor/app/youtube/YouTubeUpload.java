/*
 * Uploads one local video file to YouTube as a public video through the YouTube Data API client,
 * reporting start, progress, failure and completion to a caller-supplied Listener. The caller
 * builds an instance with an authorized YouTube client and OAuth token, sets the file path, then
 * calls upload. upload builds the metadata, streams the file in resumable chunks and blocks until
 * the server answers. The upload data and result id are only stored here and handed back to
 * whoever holds the object.
 */
package com.lansalor.app.youtube;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.media.MediaHttpUploader;
import com.google.api.client.googleapis.media.MediaHttpUploaderProgressListener;
import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class YouTubeUpload {

    private static final String TAG = YouTubeUpload.class.getSimpleName();

    /**
     * Sent as the content type of the media stream; the wildcard subtype leaves the concrete video
     * format unspecified.
     */
    private static String VIDEO_FILE_FORMAT = "video/*";
    private int id;
    private int resultId;
    private YouTube youTube;
    private String token;
    private String title;
    private String description;
    private String filePath;
    private UploadData uploadData;

    public interface Listener {
        void onUploadStarted(YouTubeUpload upload);

        void onUploadProgressChanged(YouTubeUpload upload, int target, int current);

        void onUploadFailed(YouTubeUpload upload, String errorText);

        void onUploadFinished(YouTubeUpload upload, String uploadedVideoId);
    }

    /**
     * Leaves resultId at its default of 0; use setResultId or the other constructor when a result
     * id is needed.
     */
    public YouTubeUpload(int id, YouTube youTube, String token, String title, String description){
        this.id = id;
        this.youTube = youTube;
        this.token = token;
        this.title = title;
        this.description = description;
    }

    public YouTubeUpload(int id, int resultId, YouTube youTube, String token, String title, String description){
        this.id = id;
        this.resultId = resultId;
        this.youTube = youTube;
        this.token = token;
        this.title = title;
        this.description = description;
    }

    /**
     * Must be set before upload: a null path makes new File throw, which upload catches and
     * reports through onUploadFailed with a null reason.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getId() {
        return id;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public UploadData getUploadData() {
        return uploadData;
    }

    public void setUploadData(UploadData uploadData) {
        this.uploadData = uploadData;
    }

    /**
     * Runs synchronously and blocks in execute until the whole file is sent, so it belongs off the
     * main thread, and every listener callback fires on the calling thread. onUploadStarted always
     * comes first; onUploadFinished follows on success and onUploadFailed on any thrown exception.
     */
    @SuppressWarnings({"ThrowablePrintedToSystemOut", "UseOfSystemOutOrSystemErr"})
    public String upload(final Context context, final Listener listener) {

        listener.onUploadStarted(this);
        String result = null;
        InputStream stream = null;

        try {
            Video videoObjectDefiningMetadata = new Video();

            // Set the video to be publicly visible
            VideoStatus status = new VideoStatus();
            status.setPrivacyStatus("public");
            videoObjectDefiningMetadata.setStatus(status);

            // Set the title and description of the video
            VideoSnippet snippet = new VideoSnippet();
            snippet.setTitle(title);
            // An empty description leaves the snippet field unset rather than sending an empty
            // string.
            if (!description.isEmpty()) {
                snippet.setDescription(description);
            }

            // Add tag
            snippet.setTags(Arrays.asList(new String[]{"Arlo"}));

            videoObjectDefiningMetadata.setSnippet(snippet);

            File fileToUpload = new File(getFilePath());
            // The length is read up front so the content declares its size and progress has a
            // target. A missing file gives 0 here, and then FileInputStream throws, which ends in
            // onUploadFailed.
            final long fileSize = fileToUpload.length();
            stream = new FileInputStream(fileToUpload);

            // Specify video content by defining a InputStreamContent
            BufferedInputStream mediaContent = new BufferedInputStream(stream);
            InputStreamContent mediaObjectDefiningMediaStream = new InputStreamContent(VIDEO_FILE_FORMAT, mediaContent);
            mediaObjectDefiningMediaStream.setLength(fileSize);

            // The upload command includes: 1. Information we want returned after file is successfully uploaded.
            // 2. Metadata we want associated with the uploaded video. 3. Video file itself.
            YouTube.Videos.Insert videoObjectInsertCommand = youTube.videos().insert(Arrays.asList("snippet", "statistics", "status"), videoObjectDefiningMetadata, mediaObjectDefiningMediaStream);

            MediaHttpUploader uploader = videoObjectInsertCommand.getMediaHttpUploader();

            // Set the chunk size and the upload type
            if (fileSize > 10485760) {
                uploader.setChunkSize(10485760);
            } else {
                uploader.setChunkSize(262144);
            }
            // Disabling direct upload selects the resumable protocol, which is what makes the
            // chunk size and the per-chunk progress events apply.
            uploader.setDirectUploadEnabled(false);

            // Listen for upload events
            MediaHttpUploaderProgressListener mediaUploadProgressListener = progressUploader -> {
                // Progress is reported as file size and bytes sent so far, both narrowed to int.
                // MEDIA_COMPLETE is not handled here; completion is reported only after execute
                // returns.
                switch (progressUploader.getUploadState()) {
                    case INITIATION_STARTED:
                    case INITIATION_COMPLETE:
                    case MEDIA_IN_PROGRESS:
                        listener.onUploadProgressChanged(YouTubeUpload.this, (int)fileSize, (int)progressUploader.getNumBytesUploaded());
                        break;
                    case NOT_STARTED:
                        ArloLog.d(TAG, context.getString(R.string.social_sharing_youtube_upload_status_upload_not_started));
                        break;
                }
            };

            uploader.setProgressListener(mediaUploadProgressListener);
            videoObjectInsertCommand.setKey("YOUR_API_KEY");
            videoObjectInsertCommand.setOauthToken(token);

            // Call the API and upload the video
            Video returnedVideo = videoObjectInsertCommand.execute();

            // Print information about the newly uploaded video
            ArloLog.d(TAG,"Video upload completed: " + returnedVideo.getId());
            result = returnedVideo.getId();
            listener.onUploadFinished(YouTubeUpload.this, result);

        }catch (GoogleJsonResponseException e) {
            e.printStackTrace();

            ArloLog.d(TAG,"Upload Failed");
            // Checks each level of the error details for null before taking the first error's
            // reason; otherwise the listener gets a null reason.
            if (e.getDetails() != null && e.getDetails().getErrors() != null && e.getDetails().getErrors().size() > 0
                    && e.getDetails().getErrors().get(0) != null) {
                listener.onUploadFailed(YouTubeUpload.this, e.getDetails().getErrors().get(0).getReason());
            } else {
                listener.onUploadFailed(YouTubeUpload.this, null);
            }

        } catch (Throwable t) {
            // Any other failure, such as an I/O error or a missing path, is reported with a null
            // reason. The GoogleJsonResponseException branch has to stay above this one, or Java
            // rejects it as unreachable.
            t.printStackTrace();

            ArloLog.d(TAG,"Upload Failed");
            listener.onUploadFailed(YouTubeUpload.this, null);

        } finally {
            // Closing the FileInputStream also frees the file behind the BufferedInputStream that
            // wraps it. stream stays null if opening failed.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

        // The new video id on success, null after any failure.
        return result;

    }

}
