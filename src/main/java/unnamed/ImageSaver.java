/*
 * Lets the user save an ImageData2 texture as a picture and returns 0 on success or -1 on cancel
 * or failure. saveImage locks the single instance, shows a name dialog on the UI thread, then
 * blocks on resultLatch until SaveDialogListener counts it down, setting saved for the positive
 * button. On API 29 and later the bitmap is re-encoded as JPEG into a new MediaStore record.
 * Earlier versions write rawData, or a PNG of the bitmap, to a file under external storage and
 * then register that path with MediaStore. Every exit passes through notifyFinished, which flushes
 * the current CommandBuffer.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public class ImageSaver {
	/**
	 * Lock object for saveImage and the owner handed to SaveDialogListener, so only one save runs
	 * at a time.
	 */
	private static ImageSaver INSTANCE = new ImageSaver();
	/**
	 * Set by saveImage before it waits and cleared after it wakes; SaveDialogListener counts it
	 * down.
	 */
	static CountDownLatch resultLatch = null;
	/**
	 * Reset to false at the start of each save; only the positive dialog button sets it to true.
	 */
	static boolean saved = false;

	public static int saveImage(Texture texture) {
		synchronized(INSTANCE) {
			ImageData2 image = (ImageData2) texture;
			// A texture without a decoded bitmap, for example after release, cannot be saved. The
			// buffer is still flushed before the exception is thrown.
			if (image.bitmap == null) {
				notifyFinished(0);
				throw new StatusException3(1);
			}
			long now = System.currentTimeMillis();
			// Builds the default file name from the save time with a .jpg suffix. The same now
			// value later becomes the MediaStore datetaken value.
			String defaultName = DateFormat.format("yyyy-MM-dd_kk.mm.ss", now).toString() + ".jpg";
			Activity activity = AppHost.activity;
			saved = false;
			SaveDialogListener listener = new SaveDialogListener(Objects.requireNonNull(INSTANCE));
			TextInputDialog dialog = new TextInputDialog(activity, listener, "/CELES_SS", defaultName);
			// The user's answer arrives later through SaveDialogListener, which is why the code
			// then waits on resultLatch.
			AppHost.runOnUiThreadAndWait(dialog);
			resultLatch = new CountDownLatch(1);

			try {
				resultLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// An interrupted wait counts as a failed save.
				return notifyFinished(-1);
			}

			resultLatch = null;
			// Cancel, or any button other than the positive one, ends here with -1 and nothing
			// written.
			if (!saved) {
				return notifyFinished(-1);
			} else if (Build.VERSION.SDK_INT >= 29) {
				try {
					Log.d("imgsave", image.rawData != null ? "bin!=null" : "bin==null");
					Bitmap bitmap = image.bitmap;
					// Only the file name from the dialog is used here; the dialog's path value
					// matters only in the older branch below.
					saveToGallery(activity, dialog.getFileName(), bitmap, now);
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(LocalizedMessages.getText(19));
					builder.setPositiveButton("OK", null);
					AppHost.runOnUiThreadAndWait(new DialogRunnable(builder));
					return notifyFinished(0);
				} catch (Exception e) {
					e.printStackTrace();
					return notifyFinished(-1);
				}
			} else {
				// The dialog value is a path appended directly to the external storage root, so
				// the default /CELES_SS gives that root directory followed by /CELES_SS.
				String path = dialog.getValue();
				String fileName = dialog.getFileName();
				File storageDir = Environment.getExternalStorageDirectory();
				File dir = new File(storageDir + path);
				// If the directory cannot be created, a message is shown with $Path filled in,
				// plus a settings shortcut on API 23 and later, and the save returns -1.
				if (!dir.exists() && !dir.mkdirs()) {
					String message = CoreUtil.replace(LocalizedMessages.getText(27),
					                               "$Path", path);
					showSettingsDialog(activity, message);
					return notifyFinished(-1);
				}

				File file = new File(dir + "/" + fileName);
				if (file.exists()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					String message = CoreUtil.replace(LocalizedMessages.getText(17),
					                               "$FName", fileName);
					builder.setMessage(message);
					builder.setPositiveButton("OK", null);
					AppHost.runOnUiThreadAndWait(new DialogRunnable(builder));
					notifyFinished(-1);
				}

				boolean written;
				FileOutputStream stream = null;
				try {
					stream = new FileOutputStream(file);
					byte[] rawData = image.rawData;
					// The original encoded bytes are written unchanged when they were kept.
					// Otherwise the bitmap is encoded as PNG, which is lossless, so the quality
					// argument 0 has no effect.
					if (rawData != null) {
						stream.write(rawData);
					} else {
						image.bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
					}
					written = true;
				} catch (IOException e) {
					e.printStackTrace();
					written = false;
				} finally {
					// Close errors are only logged; written keeps the value set by the write step.
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				if (!written) {
					String message = CoreUtil.replace(LocalizedMessages.getText(28),
					                               "$FName", fileName);
					showSettingsDialog(activity, message);
					return notifyFinished(-1);
				} else {
					// Registers the written file's absolute path with MediaStore through the _data
					// column, reusing the save time as datetaken.
					ContentValues values = new ContentValues(7);
					values.put("title", fileName);
					values.put("_display_name", fileName);
					values.put("datetaken", Long.toString(now));
					values.put("mime_type", "image/jpeg");
					values.put("_data", file.getAbsolutePath());
					ContentResolver resolver = activity.getContentResolver();
					Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					resolver.insert(uri, values);
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setMessage(LocalizedMessages.getText(19));
					builder.setPositiveButton("OK", null);
					AppHost.runOnUiThreadAndWait(new DialogRunnable(builder));
					return notifyFinished(0);
				}
			}
		}
	}

	private static void saveToGallery(Context context, String fileName, Bitmap bitmap, long takenAt)
	throws IOException {
		String name = fileName;
		// Adds .jpg unless .jpg or .jpeg appears anywhere in the name, so shot becomes shot.jpg
		// while a.jpeg stays as it is.
		if (fileName.indexOf(".jpg") == -1 && fileName.indexOf(".jpeg") == -1) {
			name = fileName + ".jpg";
		}

		insertMediaStore(context, name, "image/jpeg", bitmap,
						 Bitmap.CompressFormat.JPEG, takenAt);
	}

	/**
	 * Creates a MediaStore image record, opens its output stream and compresses the bitmap into it
	 * at quality 95. An IOException removes the record and is then rethrown, and the stream is
	 * closed in every case.
	 */
	private static void insertMediaStore(
			Context context, String fileName, String mimeType, Bitmap bitmap,
			Bitmap.CompressFormat format, long takenAt)
	throws IOException {
		OutputStream stream = null;
		ContentValues values = new ContentValues();
		values.put("title", fileName);
		values.put("_display_name", fileName);
		values.put("datetaken", Long.toString(takenAt));
		values.put("mime_type", mimeType);
		// The relative_path column exists from API 29 on, which matches the only branch that calls
		// this.
		values.put("relative_path", Environment.DIRECTORY_DCIM + "/Camera");
		ContentResolver resolver = context.getContentResolver();

		try {
			Uri uri = null;
			try {
				uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				if (uri == null) {
					throw new IOException("Failed to create new MediaStore record.");
				}

				stream = resolver.openOutputStream(uri);
				if (stream == null) {
					throw new IOException("Failed to get output stream.");
				}

				// A false result from compress is turned into an IOException so the record cleanup
				// below runs.
				if (!bitmap.compress(format, 95, stream)) {
					throw new IOException("Failed to save bitmap.");
				}
			} catch (IOException e) {
				// remove the half-created record before passing the error on
				if (uri != null) {
					resolver.delete(uri, null, null);
				}
				throw e;
			}
		} finally {
			if (stream != null) {
				stream.close();
			}
		}
	}

	private static void showSettingsDialog(Activity activity, String message) {
		// Below API 23 no dialog is shown, and the caller still returns -1.
		if (Build.VERSION.SDK_INT >= 23) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(message);
			builder.setPositiveButton("戻る", null);
			// The negative button opens the settings screen through OpenSettingsListener; the
			// positive button only closes the dialog.
			builder.setNegativeButton("設定に移動", new OpenSettingsListener());
			AppHost.runOnUiThreadAndWait(new DialogRunnable(builder));
		}

	}

	/**
	 * Flushes the shared CommandBuffer on every exit path and returns the status code unchanged.
	 */
	private static int notifyFinished(int result) {
		CommandBuffer.currentInstance.flush();
		return result;
	}

	static void openAppSettings() {
		// Starts the system application settings screen from the host activity;
		// OpenSettingsListener calls this.
		Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
		AppHost.activity.startActivity(intent);
	}

}
