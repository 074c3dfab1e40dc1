/*
 * Edit screen for one known face group. The presenter is built from a JSON-encoded model in the
 * arguments, then pushes the model in through setKnownFace and registers the four action listeners
 * through their setters. The view shows the name, the image count, a three-column grid of face
 * images and a main image. Selecting grid items swaps the forget button for a remove button and
 * adds a toolbar Cancel action. Forgetting goes through ForgetFaceDialog, renaming through
 * RenameFaceGroupDialog, and a new profile image comes from the gallery or the camera. Its path
 * travels through imageFilePath into onActivityResult, which hands it to the upload listener.
 */
package com.lansalor.app.settings.faces.known;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.faces.base.BaseFacesFragment;
import com.lansalor.app.settings.faces.base.EditFaceItemsAdapter;
import com.lansalor.app.settings.faces.dialog.DefaultArloDialog;
import com.lansalor.app.settings.faces.dialog.ForgetFaceDialog;
import com.lansalor.app.settings.faces.known.presenter.EditKnownFacesPresenter;
import com.lansalor.app.settings.faces.main.KnownFacesFragment;
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper;
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.mapper.UnknownSmartFaceGroupModelMapper;
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.SetupTopNotificationLayout;
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;
import com.lansalor.app.settings.faces.rename.RenameFaceGroupDialog;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.glide.GlideUrlParametersIgnored;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;

public class EditKnownFacesFragment extends BaseFacesFragment implements EditKnownFacesView,
    EditFaceItemsAdapter.OnItemSelectionActivatedListener, EditFaceItemsAdapter.OnItemSelectionAmountChangeListener,
    View.OnClickListener, DefaultArloDialog.DefaultArloDialogListener {

  public static final String TAG = EditKnownFacesFragment.class.getSimpleName();
  /**
   * Arguments key whose value is the Gson JSON of a KnownSmartFaceGroupModel, which
   * createPresenter decodes.
   */
  public final static String KNOWN_FACE_BUNDLE_KEY = "com.lansalor.app.SMART_FACE";

  private EditFaceItemsAdapter editKnownFacesAdapter;
  /**
   * Action listeners are set through the view setters below. Each is null until set.
   */
  private EditKnownFacesView.OnDeleteFaceItemsRequestListener onDeleteFaceItemsRequestListener;
  private EditKnownFacesView.OnDeleteFaceRequestListener onDeleteFaceRequestListener;
  private EditKnownFacesView.OnUpdateKnownFaceNameListener onUpdateKnownFaceNameListener;
  private EditKnownFacesView.OnFaceImageUploadRequestListener onFaceImageUploadRequestListener;
  private ArloTextView arloTextName;
  private ArloTextView arloTextAmount;
  private ImageView imageBackgroundImage;
  private CircleImageView imageCircleImage;
  private ArloButton arloButtonRemove;
  private ArloButton arloButtonForget;
  /**
   * Latest model given to setKnownFace. The click handlers and dialogs read it, and it is null
   * before the first call.
   */
  private KnownSmartFaceGroupModel knownFace;
  /**
   * If non-null on pause, the loading indicator is stopped and the task is cancelled with
   * interruption.
   */
  private AsyncTask uploadAsyncTask;
  /**
   * Request manager tied to this fragment's lifecycle. The grid adapter shares it with the main
   * image loads.
   */
  private RequestManager glide;

  private String imageFilePath;

  /**
   * Request codes that tell the two onActivityResult sources apart.
   */
  private static final int REQUEST_IMAGE_CAPTURE = 100;
  private static final int REQUEST_OPEN_GALLERY = 101;

  public EditKnownFacesFragment() {
    super(R.layout.edit_known_faces);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.glide = Glide.with(this);
    RecyclerView recyclerView = view.findViewById(R.id.edit_known_faces_faces);
    // The grid shows three images per row.
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    // Item spacing is 3 dp converted to pixels for the current display.
    editKnownFacesAdapter = new EditFaceItemsAdapter(this.glide,
        PixelUtil.dpToPx(getContext(), 3), null);
    // The adapter reports entering or leaving selection mode and the selected count, which drive
    // the button swap below.
    editKnownFacesAdapter.setOnItemSelectionActivatedListener(this);
    editKnownFacesAdapter.setOnItemSelectionAmountChangeListener(this);
    recyclerView.setAdapter(editKnownFacesAdapter);

    arloTextName = view.findViewById(R.id.arlo_text_edit_known_faces_name);
    arloTextAmount = view.findViewById(R.id.arlo_text_edit_known_faces_faces_amount);

    imageBackgroundImage = view.findViewById(R.id.image_edit_known_faces_background_image);
    imageCircleImage = view.findViewById(R.id.circle_image_edit_known_faces_image);
    imageCircleImage.setOnClickListener(this);

    arloButtonRemove = view.findViewById(R.id.arlo_button_edit_known_faces_remove_image);
    arloButtonRemove.setOnClickListener(this);
    arloButtonRemove.setTypeface(AppTypeface.MEDIUM);
    arloButtonForget = view.findViewById(R.id.arlo_button_edit_known_faces_forget_face);
    arloButtonForget.setOnClickListener(this);
    arloButtonForget.setTypeface(AppTypeface.MEDIUM);

    view.findViewById(R.id.image_edit_edit_known_faces_edit_name).setOnClickListener(this);
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Clearing the field after cancelling keeps a later pause from cancelling the same task twice.
    if (uploadAsyncTask != null) {
      stopLoading();
      uploadAsyncTask.cancel(true);
      uploadAsyncTask = null;
    }
  }

  @Override
  public SettingsPresenter createPresenter(Bundle arguments) {
    Gson gson = new Gson();
    // The arguments must hold the JSON under KNOWN_FACE_BUNDLE_KEY.
    KnownSmartFaceGroupModel knownSmartFaceGroupModel = gson.fromJson(arguments.getString(KNOWN_FACE_BUNDLE_KEY),
        KnownSmartFaceGroupModel.class);

    // One FaceItemModelMapper instance is shared by the known and unknown group mappers, and both
    // feed the combined group mapper handed to the presenter.
    FaceItemModelMapper faceItemModelMapper = new FaceItemModelMapper();
    KnownSmartFaceGroupModelMapper knownSmartFaceGroupModelMapper = new KnownSmartFaceGroupModelMapper(faceItemModelMapper);
    UnknownSmartFaceGroupModelMapper unknownSmartFaceGroupModelMapper = new UnknownSmartFaceGroupModelMapper(faceItemModelMapper);
    SmartFaceGroupModelMapper smartFaceGroupModelMapper = new SmartFaceGroupModelMapper(knownSmartFaceGroupModelMapper,
        unknownSmartFaceGroupModelMapper);

    return new EditKnownFacesPresenter(knownSmartFaceGroupModel, smartFaceGroupModelMapper, knownSmartFaceGroupModelMapper,
        faceItemModelMapper);
  }

  @Override
  public void setKnownFace(KnownSmartFaceGroupModel knownFace) {
    // Stored before rendering so that later clicks act on the model now on screen.
    this.knownFace = knownFace;
    setupWithKnownFace(knownFace);
  }

  private void setupWithKnownFace(KnownSmartFaceGroupModel knownFace) {
    arloTextName.setText(knownFace.getSmartFaceName());
    // A null image list counts as zero. With five images, "5" is placed into the count format
    // string.
    int amount = knownFace.getImages() == null ? 0 : knownFace.getImages().size();
    arloTextAmount.setText(String.format(getString(com.lansalor.commonresources.R.string.a3e4795bad74c33608d4c2d6f253cea3a), String.valueOf(amount)));
    // When a toolbar exists it shows the face name, and its action button is hidden, which also
    // drops a Cancel left over from selection mode.
    if (getArloToolbar() != null) {
      getArloToolbar().setTitle(knownFace.getSmartFaceName());
      setToolbarActionVisible(false);
    }
    // Every refresh returns to non-selection mode: forget is visible and remove is hidden.
    arloButtonForget.setVisibility(View.VISIBLE);
    arloButtonRemove.setVisibility(View.GONE);
    editKnownFacesAdapter.setItem(knownFace.getImages());
    setupMainImage(knownFace);
  }

  private void setupMainImage(SmartFaceGroupModel knownFace) {
    // A main image needs both a best image and its URL. The same URL is loaded into the background
    // and the round image, and disk caching is on for both.
    if (knownFace.getBestImage() != null && knownFace.getBestImage().getImageUrl() != null) {
      //set rounded profile and background
      String imageUrl = knownFace.getBestImage().getImageUrl();
      this.glide.load(new GlideUrlParametersIgnored(imageUrl)).apply(new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageBackgroundImage);
      this.glide.load(new GlideUrlParametersIgnored(imageUrl)).apply(new RequestOptions()
          .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageCircleImage);
    } else {
      // Clearing pending requests stops an earlier load from landing later. The background is left
      // empty and the round image gets a broken-image placeholder.
      this.glide.clear(imageBackgroundImage);
      imageBackgroundImage.setImageDrawable(null);
      this.glide.clear(imageCircleImage);
      imageCircleImage.setImageResource(R.drawable.ic_broken_image_gray);
    }
  }

  @Override
  public void setOnDeleteFaceItemsRequestListener(EditKnownFacesView.OnDeleteFaceItemsRequestListener listener) {
    this.onDeleteFaceItemsRequestListener = listener;
  }

  @Override
  public void setOnDeleteFaceRequestListener(OnDeleteFaceRequestListener listener) {
    this.onDeleteFaceRequestListener = listener;
  }

  @Override
  public void setOnUpdateKnownFaceNameListener(OnUpdateKnownFaceNameListener listener) {
    this.onUpdateKnownFaceNameListener = listener;
  }

  @Override
  public void setOnFaceImageUploadRequestListener(OnFaceImageUploadRequestListener listener) {
    this.onFaceImageUploadRequestListener = listener;
  }

  @Override
  public void showErrorMessage(String customErrorMsg, Throwable throwable) {
    // The text is the error label, ": ", then the first available of customErrorMsg, the
    // throwable's message or a generic failure string. For example, a null custom message with a
    // throwable message "timeout" gives "<error label>: timeout".
    StringBuilder msgBuilder = new StringBuilder();
    msgBuilder.append(getString(com.lansalor.commonresources.R.string.status_label_error)).append(": ");

    if (customErrorMsg != null) {
      msgBuilder.append(customErrorMsg);
    } else if (throwable != null && throwable.getMessage() != null) {
      msgBuilder.append(throwable.getMessage());
    } else {
      msgBuilder.append(getString(R.string.error_operation_failed));
    }

    Toast.makeText(getContext(), msgBuilder.toString(), Toast.LENGTH_LONG).show();
  }

  @Override
  public void onSelectionActivatedStatusChange(boolean activated) {
    // In selection mode the remove button replaces forget, and the toolbar action becomes Cancel,
    // which clears the selection.
    if (activated) {
      arloButtonForget.setVisibility(View.GONE);
      arloButtonRemove.setVisibility(View.VISIBLE);
      if (getArloToolbar() != null) {
        getArloToolbar().showActionButton(getCancelString(),
            this::handleCancelAction);
      }
    } else {
      arloButtonForget.setVisibility(View.VISIBLE);
      arloButtonRemove.setVisibility(View.GONE);
      setToolbarActionVisible(false);
    }
  }

  @Override
  public void onSelectionAmountChange(int amount) {
    // Removal is enabled only while at least one item is selected. A count of 0 disables it.
    if (amount > 0) {
      arloButtonRemove.setEnabled(true);
    } else {
      arloButtonRemove.setEnabled(false);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.arlo_button_edit_known_faces_remove_image:
        if (onDeleteFaceItemsRequestListener != null) {
          // The request carries the current group and the adapter's selected items. Nothing
          // happens if no listener is set.
          onDeleteFaceItemsRequestListener.onDeleteFaceItems(knownFace, editKnownFacesAdapter.getSelectedItems());
        }
        break;
      case R.id.arlo_button_edit_known_faces_forget_face:
        showForgetKnownFacesDialog();
        break;
      case R.id.circle_image_edit_known_faces_image:
        showCustomImageChooser();
        break;
      case R.id.image_edit_edit_known_faces_edit_name:
        showEditNameDialog();
        break;
      default:
        break;
    }
  }

  private void showForgetKnownFacesDialog() {
    // The fragment manager is null while the fragment is detached, and then no dialog is shown.
    if (getFragmentManager() != null) {
      ForgetFaceDialog dialog = new ForgetFaceDialog();
      dialog.setListener(this);
      // Sets the name that ForgetFaceDialog formats into its text. A null name makes the dialog
      // use its default text.
      dialog.setUserName(knownFace.getSmartFaceName());
      dialog.show(getFragmentManager(), ForgetFaceDialog.TAG);
    }
  }

  @Override
  public void onDialogDisable(String dialogTag, Bundle bundle) {
    // All of this runs only when a delete listener is set, and that includes notifying the target
    // fragment.
    if (onDeleteFaceRequestListener != null) {
      Fragment knownFacesFragment = getTargetFragment();
      if (knownFace != null && knownFacesFragment instanceof KnownFacesFragment) {
        // When the target is a KnownFacesFragment and a model is present, it is called directly
        // with request code 197, RESULT_OK and the face name as an extra, and this happens before
        // the delete request goes out.
        Intent intent = new Intent();
        intent.putExtra("com.lansalor.app.DELETE_KNOWN_FACE_NAME", knownFace.getSmartFaceName());
        knownFacesFragment.onActivityResult(197, Activity.RESULT_OK, intent);
      }
      onDeleteFaceRequestListener.onDeleteFace(knownFace);
    }
  }

  @Override
  public void onDialogCancel(String dialogTag, Bundle bundle) {
  }

  private void showEditNameDialog() {
    if (getFragmentManager() != null) {
      // The rename dialog receives the current model and calls onNewNameSelected with the chosen
      // name.
      new RenameFaceGroupDialog(knownFace, this::onNewNameSelected).show(getFragmentManager(), RenameFaceGroupDialog.TAG);
    }
  }

  /**
   * Returns Unit because the rename dialog's callback is a Kotlin function type. The name-update
   * listener must already be set when a name is chosen.
   */
  private Unit onNewNameSelected(String newName) {
    onUpdateKnownFaceNameListener.onUpdateKnownFaceName(knownFace, newName);
    return Unit.INSTANCE;
  }

  private void handleCancelAction() {
    // Clears the grid selection when the toolbar Cancel is tapped.
    editKnownFacesAdapter.removeAllSelections();
  }

  @Override
  public SetupTopNotificationLayout getSetupTopNotificationView() {
    // Gives the base fragment the id of this screen's top notification view.
    return new SetupTopNotificationLayout(R.id.arlo_text_edit_known_face_notification);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only successful results from the two image requests are handled. Other codes and cancelled
    // results are ignored.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == REQUEST_OPEN_GALLERY || requestCode == REQUEST_IMAGE_CAPTURE) {
        // A gallery result first resets the path, so a camera path left from earlier is not
        // uploaded if the query below finds nothing.
        if (requestCode == REQUEST_OPEN_GALLERY) {
          this.imageFilePath = null;
        }
        if (requestCode == REQUEST_OPEN_GALLERY && data != null && data.getData() != null) {
          Uri uriData = data.getData();
          // The content URI is resolved to a file path through the DATA column. A null cursor, an
          // empty result or a missing column leaves the path null.
          String[] filePathColumn = {MediaStore.Images.Media.DATA};
          Cursor cursor = getContext().getContentResolver().query(uriData, filePathColumn, null, null, null);
          if (cursor != null) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
              this.imageFilePath = cursor.getString(columnIndex);
            }
            cursor.close();
          }
        }

        //photo selected, upload
        if (!TextUtils.isEmpty(this.imageFilePath)) {
          onFaceImageUploadRequestListener.onFaceImageUploadRequested(this.imageFilePath);
        }
      }
    }
  }

  @Override
  public void setFaceImage(String path) {
    // Shows the given path directly as the round image, outside Glide.
    imageCircleImage.setImageURI(Uri.parse(path));
  }

  private void showUploadFailedDialog(DialogInterface.OnClickListener onClickListener,
                                      DialogInterface.OnClickListener onCancel) {
    Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
    alert.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again));
    alert.show(getString(com.lansalor.commonresources.R.string.social_sharing_youtube_upload_status_upload_failed),
        getString(com.lansalor.commonresources.R.string.social_sharing_youtube_upload_status_please_try_again), onClickListener, onCancel);
  }

  private void showCustomImageChooser() {
    // Each option dismisses the bottom sheet before starting its flow.
    ImageSelectionBottomSheetDialog bottomSheetDialog = new ImageSelectionBottomSheetDialog(getContext());
    bottomSheetDialog.setOnOptionClickedListener(new ImageSelectionBottomSheetDialog.OnOptionClickedListener() {
      @Override
      public void onGalleryClicked(BottomSheetDialog dialog) {
        dialog.dismiss();
        takeImageFromGallery();
      }

      @Override
      public void onCameraClicked(BottomSheetDialog dialog) {
        dialog.dismiss();
        takeImageFromCamera();
      }
    });
    bottomSheetDialog.show();
  }

  private void takeImageFromCamera() {
    checkPermissionsAndRun(() -> {
          // The isAdded() check keeps getContext() and startActivityForResult from running on a
          // detached fragment.
          if (isAdded()) {
            File photoFile = null;
            try {
              // Besides creating the file, this call sets imageFilePath, which onActivityResult
              // uploads after capture. An IOException is logged, and the camera is then not
              // launched.
              photoFile = createImageFile();
            } catch (IOException ex) {
              ArloLog.e(TAG, "takeImageFromCamera: ", ex);
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
              // The camera app writes the full image into this file through a FileProvider content
              // URI for the given authority.
              Uri photoURI = FileProvider.getUriForFile(getContext(), "com.lansalor.app.log_file_provider", photoFile);
              Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
              takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
              // With no camera app installed, nothing is launched, although the temp file and
              // imageFilePath were already created.
              if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
              }
            }

          }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA});
  }

  private void takeImageFromGallery() {
    checkPermissionsAndRun(() -> {
          if (isAdded()) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
              startActivityForResult(intent, REQUEST_OPEN_GALLERY);
            }
          }
        },
        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
  }

  private File createImageFile() throws IOException {
    // The name is "JPEG_", a yyyyMMdd_HHmmss stamp in the default locale and "_", and
    // createTempFile adds unique digits and ".jpg".
    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    String imageFileName = "JPEG_" + timeStamp + "_";
    // This is the app-specific external pictures directory. If it comes back null, createTempFile
    // falls back to the system temp directory.
    File storageDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    File image = File.createTempFile(imageFileName, ".jpg", storageDir);
    imageFilePath = "file://" + image.getAbsolutePath();
    return image;
  }
}
