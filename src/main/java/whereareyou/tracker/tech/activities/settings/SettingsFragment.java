/*
 * Settings screen that shows the user's picture, name and phone from AppPreferences and offers
 * name change, a privacy web page and a feedback email. Tapping the picture checks storage
 * permission and opens the photo picker. handleActivityResult then drives the image flow: results
 * for codes 1 and 2 start ImageCropActivity under code 559, and a 559 result shows the cropped
 * image and calls uploadImage. That method uploads the file to Cloudinary, and on success
 * saveImageUrl sends the URL to the server through FamilyNetworkManager, storing it locally only
 * once the server answers. A static field points at the live fragment, and name changes arrive as
 * a local broadcast that is registered in onCreateView and unregistered in onDestroy.
 */
package whereareyou.tracker.tech.activities.settings;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cloudinary.android.MediaManager;
import com.cloudinary.android.callback.ErrorInfo;
import com.cloudinary.android.callback.UploadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import tracker.tech.library.common.AppPreferences;
import tracker.tech.library.common.StringUtils;
import tracker.tech.library.callbacks.ResultHandler;
import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;
import tracker.tech.library.network.FamilyNetworkManager;

import whereareyou.tracker.tech.MyFamilyTrackerApplication;
import whereareyou.tracker.tech.R;
import whereareyou.tracker.tech.activities.main.MainActivity;
import whereareyou.tracker.tech.activities.webview.WebViewActivity;
import whereareyou.tracker.tech.dialogs.ChangeNameDialog;
import whereareyou.tracker.tech.utils.AnalyticsNames;
import whereareyou.tracker.tech.utils.PermissionHelper;
import whereareyou.tracker.tech.utils.PhotoPickerHelper;
import whereareyou.tracker.tech.utils.AndroidUtils;

public class SettingsFragment extends Fragment {

	public final static String fragmentTag = "a";
	private View rootView;
	/**
	 * Set by newInstance and onCreateView and cleared in onDestroy, so getInstance returns null
	 * once the fragment is destroyed.
	 */
	private static SettingsFragment instance;
	CircleImageView profileImageView;
	ConstraintLayout constraintLayout;
	LinearLayout nameLayout;
	LinearLayout phoneLayout;
	LinearLayout privacyLayout;
	FrameLayout profileLayout;
	LinearLayout feedbackLayout;
	ImageView plusIcon;
	TextView userNameView;
	TextView phoneNameView;
	public FirebaseAnalytics analytics;
	private String selectedImagePath;
	int requestCount = 5;
	/**
	 * Shared bundle for the analytics events; each logging site clears it first.
	 */
	Bundle eventParams = new Bundle();

	public SettingsFragment() {

	}

	public static SettingsFragment newInstance() {
		instance = new SettingsFragment();
		return instance;
	}

	public static SettingsFragment getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_settings, container, false);

		// Fragments the system recreates through the no-argument constructor skip newInstance, so
		// the static reference is also set here.
		instance = this;
		analytics = FirebaseAnalytics.getInstance(getContext().getApplicationContext());

		// Each broadcast with nameChangedAction refreshes the shown name from preferences until
		// the receiver is removed in onDestroy.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(nameChangedReceiver, new IntentFilter(nameChangedAction));

		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound before loadUserInfo because it writes into profileImageView, plusIcon
		// and the text views.
		setupViews();
		loadUserInfo();
	}

	private void setupViews(){
		setupProfileImage();
		constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.constraint_layout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) constraintLayout.getLayoutParams();
		// Pushes the content below the status bar; the cast requires the layout's parent to be a
		// FrameLayout, or it throws ClassCastException.
		params.setMargins(0, (int) AndroidUtils.getStatusBarHeight(getContext()), 0, 0);
		userNameView = (TextView) rootView.findViewById(R.id.userName);
		nameLayout = (LinearLayout) rootView.findViewById(R.id.name_layout);
		nameLayout.setOnClickListener(this::onNameClick);
		phoneNameView = (TextView) rootView.findViewById(R.id.phoneName);
		phoneLayout = (LinearLayout) rootView.findViewById(R.id.phone_layout);
		// Tapping the phone row does nothing.
		phoneLayout.setOnClickListener(SettingsFragment::onNoOpClick);
		plusIcon = (ImageView) rootView.findViewById(R.id.plus_icon);

		privacyLayout = (LinearLayout) rootView.findViewById(R.id.privacy_linear);
		privacyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getContext(), WebViewActivity.class));
			}
		});

		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedback_linear);
		feedbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with mailto data only matches email apps, and the resolveActivity
				// check skips startActivity when none is installed, which would otherwise throw
				// ActivityNotFoundException.
				Intent intent = new Intent(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:contact@mailbox.example"));

				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mailbox.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, "Ask a question");
				if (intent.resolveActivity(getContext().getPackageManager()) != null){
					startActivity(intent);
				}
			}
		});
	}


	private void onNameClick(View view){
		showChangeNameDialog();
	}

	private void showChangeNameDialog() {
		final ChangeNameDialog dialog = new ChangeNameDialog(getContext());
		// Not cancelable, so the back button and taps outside do not dismiss the dialog.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Senders have to broadcast this action through LocalBroadcastManager, since the receiver is
	 * registered only there.
	 */
	public static String nameChangedAction = "name_changed";


	private BroadcastReceiver nameChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The new name is read from preferences, not from the broadcast intent.
			userNameView.setText(AppPreferences.getInstance(getContext()).getUserName());

		}
	};

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK is ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {


			// Code 1 takes its image from MainActivity.pendingUri; when that is null no crop
			// starts. The crop result goes to the host activity under code 559, so the host must
			// be a MainActivity.
			if (requestCode == 1) {
				Intent i = new Intent(getActivity(), ImageCropActivity.class);
				if (MainActivity.pendingUri != null) {
					i.putExtra("input_image_uri", MainActivity.pendingUri.toString());
					((MainActivity) getActivity()).startActivityForResult(i, 559);
				}
			} else if (requestCode == 2) {
				// Code 2 expects the picked image as the data URI of the result intent.
				Uri uri = data.getData();
				Intent i = new Intent(getActivity(), ImageCropActivity.class);
				i.putExtra("input_image_uri", uri.toString());
				((MainActivity) getActivity()).startActivityForResult(i, 559);
			} else if (requestCode == 559) {
				if (data == null) {
					return;
				}
				// ImageCropActivity returns the cropped file's URI under the same key it receives.
				String imagePath = data.getStringExtra("input_image_uri");
				// The file path is what uploadImage sends; a null or empty path makes uploadImage
				// return without uploading.
				selectedImagePath = PhotoPickerHelper.getFilePath(getContext(), Uri.parse(imagePath));
				if (getInstance() != null) {
					// The preview is loaded from the cropped file at once, before the upload
					// finishes, and the plus placeholder is hidden.
					PhotoPickerHelper.loadImage(getContext(), getInstance().profileImageView, Uri.parse(imagePath));
					plusIcon.setVisibility(View.GONE);
				}
				uploadImage();
			}
		}
	}

	private void setupProfileImage() {
		profileImageView = (CircleImageView) rootView.findViewById(R.id.profile_image);
		profileLayout = (FrameLayout) rootView.findViewById(R.id.profile_layout);
		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onProfileImageClick();
			}
		});
	}


	public void loadUserInfo(){
		AppPreferences prefs = AppPreferences.getInstance(getContext());
		// With a stored icon URL the picture is loaded as a circle; with none the plus icon stays
		// as a prompt.
		if(!StringUtils.isEmpty(prefs.getIcon())){
			Glide
					.with(getContext())
					.load(prefs.getIcon())
					.apply(RequestOptions.circleCropTransform())
					.into(profileImageView);
		}else{
			plusIcon.setVisibility(View.VISIBLE);
		}

		userNameView.setText(prefs.getUserName());
		phoneNameView.setText(prefs.getPhone());
	}


	public void onProfileImageClick() {
		eventParams.clear();
		eventParams.putString("item_name", "ClickChangeImage");
		analytics.logEvent(AnalyticsNames.settingsEvent, eventParams);
		// Only WRITE_EXTERNAL_STORAGE is checked. When it is missing, the rationale dialog or a
		// permission request is shown and the picker does not open, so the user must tap again
		// after granting.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				PermissionHelper.showRationaleDialog(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						getString(R.string.read_external_storage_permission_msg));

			} else {
				PermissionHelper.requestPermission(getActivity(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		} else {
			PhotoPickerHelper.showPhotoPickerDialog(getActivity());
		}
	}
	public void uploadImage(){
		// Runs only after a crop has set selectedImagePath to a non-empty value.
		if(selectedImagePath == null || selectedImagePath.isEmpty())
			return;

		selectedImagePath = selectedImagePath.trim();

		eventParams.clear();
		eventParams.putString("item_name", "UploadImageToCloudinary");
		analytics.logEvent(AnalyticsNames.settingsEvent, eventParams);

		// Unsigned upload with a preset; dispatch returns at once, and the outcome comes through
		// the callbacks below.
		MediaManager.get().upload(selectedImagePath)
				.unsigned("YOUR_UPLOAD_PRESET")
				.callback(new UploadCallback() {
					public void onStart(String requestId) {
					}
					public void onProgress(String requestId, long bytes, long totalBytes) {
						Double progress =  (double)bytes/totalBytes;
					}
					public void onSuccess(String requestId, Map resultData) {
						// The "url" entry of the upload result is the address sent to the server
						// and later stored as the icon.
						String imageUrl = String.valueOf(resultData.get("url"));
						saveImageUrl(imageUrl);
					}
					public void onError(String requestId, ErrorInfo error) {
						Toast.makeText(getContext(), "ErrorCloudinary", Toast.LENGTH_LONG).show();
					}
					public void onReschedule(String requestId, ErrorInfo error) {
					}
				}).dispatch();
	}


	/**
	 * Preferences are updated only in the server's success callback, so a failed setIcon leaves
	 * the old local icon in place.
	 */
	private void saveImageUrl(String imageUrl){
		eventParams.clear();
		eventParams.putString("item_name", "SetImageSuccess");
		analytics.logEvent(AnalyticsNames.settingsEvent, eventParams);
		AppPreferences preferences = AppPreferences.getInstance(getContext());
		String userId = preferences.getUserId();
		FamilyNetworkManager.getInstance(getContext()).setIcon(imageUrl, userId, new ResultHandler() {
			@Override
			public void onResponse(ApiResponse result) {
				AppPreferences preferences = AppPreferences.getInstance(getContext());
				preferences.setIcon(imageUrl);
				// Posts a new Object with no data on the application's component once the new icon
				// is stored.
				MyFamilyTrackerApplication.getInstance().getComponent().post(new Object());

			}
			@Override
			public void onError(ApiError error) {
				// A rejected setIcon only shows the server's message; the preview already on
				// screen is not reverted.
				Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public void onDestroy() {
		// The receiver is removed before the fragment goes away, and clearing the static reference
		// makes getInstance return null.
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(nameChangedReceiver);
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the name on every resume, picking up changes made while the fragment was
		// paused.
		userNameView.setText(AppPreferences.getInstance(getContext()).getUserName());
	}


	/**
	 * Click target for the phone row.
	 */
	private static void onNoOpClick(View v) {
	}
}
