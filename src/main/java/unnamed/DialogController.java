/*
 * Controls the auth dialogs. init must run first to supply the activity, string table and display
 * density, and loadImages then decodes the shared bitmaps that every dialog and web view receives.
 * One locked flag gates user actions: each start or try method sets it before launching its
 * background task, and showDialog and the web-view openers do nothing while it is set. At most one
 * framed dialog and one web view are held at a time, and showing a new dialog dismisses the
 * previous one. The scale factor is recomputed before images load and before each dialog, and it
 * converts 330-unit layout sizes into pixels.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnenia.auth.MailAccountReviseResultType;

import java.io.IOException;
import java.io.InputStream;

public class DialogController
{
    Activity activity;
    private StringTable2 strings;
    private FramedDialog dialog = null;
    private WebViewDialog webView = null;
    AlertDialog alertDialog = null;
    /**
     * Last address accepted by tryRegister and returned by getMail; empty until then.
     */
    private String mail = "";
    /**
     * Ratio of the screen width in dp to the 330-unit layout width, cut to three quarters outside
     * portrait; it stays 0 until updateScale runs.
     */
    private float scale;
    private float density;
    private Bitmap containerBitmap = null;
    private Bitmap buttonABitmap = null;
    private Bitmap buttonBBitmap = null;
    private Bitmap closeButtonBitmap = null;
    private Bitmap turnBitmap = null;
    private Bitmap checkboxBitmap = null;
    private Bitmap checkboxOffBitmap = null;
    private boolean locked;
    private String baseUrl = "http://help.example/";
    private String termsUrl = null;
    private String contactUrl = null;
    /**
     * Last account-dialog mode shown (4 or 7). showCurrentDialog reopens it, and case 12 checks it
     * to keep the close button hidden.
     */
    private int dialogType = 4;

    /**
     * Converts pixels to dp and truncates, so 1080 px at density 3.0 gives 360.
     */
    private int unscale(int pixels)
    {
        return (int) (pixels / density);
    }

    private boolean isLocked()
    {
        return locked;
    }

    /**
     * Example: a portrait screen 1080 px wide at density 3 gives 360 / 330 ≈ 1.09. In any other
     * orientation the ratio is halved and then multiplied by 1.5, giving 0.75 of it.
     */
    private void updateScale()
    {
        Configuration cfg = activity.getResources().getConfiguration();
        scale = (float) unscale(ViewCompat.getScreenSize(activity).x) / 330;
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Any other value, including
        // undefined, takes the reduced scale.
        if (cfg.orientation != 1)
        {
            scale = (scale / 2.0F * 1.5F);
        }
    }

    public void setLocked (boolean lock)
    {
        AuthManager.getInstance().log("setLock:" + lock);
        locked = lock;
    }

    /**
     * Must run before updateScale, scale or loadImages, because they read activity and density.
     */
    public void init(Activity activity, StringTable2 stringTable2)
    {
        this.activity = activity;
        strings = stringTable2;
        density = activity.getResources().getDisplayMetrics().density;
        locked = false;
    }

    public void setBaseUrl(String url)
    {
        baseUrl = url;
    }

    /**
     * Refreshes scale first because the checkbox bitmaps are resized with scale(40). Each image
     * loads in its own try, so a missing asset only leaves that bitmap null. An IOException thrown
     * by close goes to the outer catch and skips every image after it.
     */
    public void loadImages(String path)
    {
        updateScale();
        AssetManager mgr = activity.getAssets();
        InputStream is = null;
        try
        {
            try
            {
                is = mgr.open(path + "asoauth_container.png");
                containerBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                // If open fails, is can still be null here, so it is closed only when set.
                if (is != null) is.close();
            }

            try
            {
                is = mgr.open(path + "asoauth_button_a.png");
                buttonABitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (is != null) is.close();
            }

            try
            {
                is =  mgr.open(path + "asoauth_button_b.png");
                buttonBBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (is != null) is.close();
            }

            try
            {
                is = mgr.open(path + "asoauth_closebutton.png");
                closeButtonBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (is != null) is.close();
            }

            try
            {
                is = mgr.open(path + "asoauth_turn.png");
                turnBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (is != null) is.close();
            }
            try
            {
              is = mgr.open(path + "asoauth_checkbox_off.png");
              checkboxOffBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
              e.printStackTrace();
            }
            finally
            {
              if (is != null) is.close();
            }
          // Checkboxes become a 40-unit square, e.g. (int)(40 × 3 × 1.09) = 130 px on the screen
          // above. The other images keep their decoded size.
          if (checkboxOffBitmap != null)
            checkboxOffBitmap = Bitmap.createScaledBitmap(checkboxOffBitmap,scale(40), scale(40),true);

            try
            {
              is = mgr.open(path + "asoauth_checkbox.png");
              checkboxBitmap = BitmapFactory.decodeStream(is);
            }
            catch(IOException e)
            {
              e.printStackTrace();
            }
            finally
            {
              if (is != null) is.close();
            }
          if (checkboxBitmap != null)
            checkboxBitmap = Bitmap.createScaledBitmap(checkboxBitmap,scale(40), scale(40),true);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ignored while locked. Otherwise it locks and starts a PasswordResetTask for the address.
     * Nothing here clears the lock again.
     */
    public void startLogin(String mail)
    {
        if(!isLocked())
        {
            setLocked(true);
            new PasswordResetTask(this, mail).execute();
        }
    }

    /**
     * Logs every attempt, but a LoginTask starts only when the controller is unlocked.
     */
    void tryLogin(String mail, String password, boolean isKeepLogin)
    {
        HttpHelper.logDebug("TryLogin Mail=" + mail);
        if(!isLocked())
        {
            setLocked(true);
            new LoginTask(this, mail, password, isKeepLogin).execute();
        }
    }

    /**
     * Converts layout units to pixels as units × density × scale, truncated. Before updateScale
     * has run, scale is 0 and every result is 0.
     */
    public int scale(int pixels)
    {
        return (int)(pixels * density * scale);
    }

    /**
     * Does nothing while locked. Otherwise it dismisses the current dialog, recomputes the scale,
     * builds the dialog for the type code and shows it.
     */
    public void showDialog(int type)
    {
        if(!locked)
        {
            if(dialog != null)
            {
                dialog.dismiss();
            }
            updateScale();
            switch(type)
            {
                case 1:
                    dialog = new LoginMenuDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    break;
                case 2:
                    dialog = new RegisterDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    break;
                case 3:
                    dialog = new MailConfirmDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    break;
                // Account view: logout is shown only when the session has one specific
                // account-type string and login otherwise, so exactly one of the two is visible.
                case 4:
                    dialog = new AccountDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap,checkboxBitmap,checkboxOffBitmap);
                    dialogType = 4;
                    ((AccountDialog)dialog).setLogoutVisible(AuthManager.getInstance().userSession.accountType.equals("GalneniaAccount"));
                    ((AccountDialog)dialog).setLoginVisible(!AuthManager.getInstance().userSession.accountType.equals("GalneniaAccount"));

                    break;
                // Account view without a close button, with cleared fields and both buttons
                // visible; remembered as mode 7.
                case 7:
                    dialog = new AccountDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap,checkboxBitmap,checkboxOffBitmap);
                    dialog.hideCloseButton();
                    ((AccountDialog)dialog).clearFields();
                    ((AccountDialog)dialog).setLogoutVisible(true);
                    ((AccountDialog)dialog).setLoginVisible(true);
                    dialogType = 7;
                    break;
                case 6:
                    dialog = new PasswordResetDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    dialog.hideCloseButton();
                    break;
                case 9:
                    dialog = new UpdateOptionsDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    ((UpdateOptionsDialog)dialog).setRequiresMailAddress(AuthManager.getInstance().userSession.accountType.equals("GalneniaAccount"));
                    dialog.hideCloseButton();
                    break;
                case 10:
                    dialog = new MailUpdateDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                    dialog.hideCloseButton();
                    break;
                // Like case 7, but dialogType is left unchanged, and the close button is hidden
                // only when the last account view was mode 7.
                case 12:
                  dialog = new AccountDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap,checkboxBitmap,checkboxOffBitmap);
                  if(dialogType == 7) dialog.hideCloseButton();
                  ((AccountDialog)dialog).clearFields();
                  ((AccountDialog)dialog).setLogoutVisible(true);
                  ((AccountDialog)dialog).setLoginVisible(true);
                  break;
                case 13:
                  dialog = new RuleAgreementDialog(activity, this, containerBitmap, buttonABitmap, buttonBBitmap, closeButtonBitmap);
                  dialog.hideCloseButton();
                  break;
                default:
                  break;
            }

            // Back-key cancellation is turned off; FramedDialog.onKeyUp handles the back key
            // itself through the controller.
            dialog.setCancelable(false);
            dialog.show();
        }

    }

    /**
     * mail is stored only when the task actually starts, so getMail reflects the last registration
     * that ran.
     */
    void tryRegister(String mail, String password, String password2)
    {
        HttpHelper.logDebug("Resister Mail=" + mail);
        if(!isLocked())
        {
            setLocked(true);
            this.mail = mail;
            new RegisterTask(this, mail, password, password2).execute();
        }
    }

    /**
     * Opens only when no web view is open and nothing is locked; the lock stays set until
     * dismissWebView.
     */
    public void showContactWebView()
    {
        HttpHelper.logDebug("createWebViewContact");
        if(webView == null && !locked)
        {
            setLocked(true);
            webView = new WebViewDialog(activity, this, containerBitmap, null, null, closeButtonBitmap, turnBitmap, contactUrl);
            webView.show();
        }
    }

    /**
     * Clears the lock together with the web view. With no web view open it changes nothing,
     * including the lock.
     */
    void dismissWebView()
    {
        if(webView != null)
        {
            webView.dismiss();
            webView = null;
            setLocked(false);
        }
    }

    /**
     * Opens baseUrl, which starts with the field default and can be replaced by setBaseUrl.
     */
    public void showQandAWebView()
    {
        HttpHelper.logDebug("createWebViewQandA");
        if(webView == null && !locked)
        {
            setLocked(true);
            webView = new WebViewDialog(activity, this, containerBitmap, null, null, closeButtonBitmap, turnBitmap, baseUrl);
            webView.show();
        }
    }



    /**
     * A second call finds dialog null and does nothing. The lock is not touched here.
     */
    public void dismissDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public StringTable2 getStrings()
    {
        return strings;
    }



    public boolean hasContactUrl()
    {
        return contactUrl != null;
    }

    public boolean hasTermsUrl()
    {
        return termsUrl != null;
    }

    void showTermsWebView()
    {
        if(webView == null && !locked)
        {
            setLocked(true);
            webView = new WebViewDialog(activity, this, containerBitmap, null, null, closeButtonBitmap, turnBitmap, termsUrl);
            webView.show();
        }
    }
    /**
     * Runs EmptyTask under the same lock rule as the other start methods.
     */
    void startLogout()
    {
        if(!isLocked())
        {
            setLocked(true);
            new EmptyTask(this).execute();
        }
    }

    public String getMail()
    {
        return mail;
    }
    /**
     * Reopens the last account mode, which is 4 at first. It goes through showDialog, so it is
     * ignored while locked.
     */
    public void showCurrentDialog() {
        showDialog(dialogType);
    }

    /**
     * Only builds the alert and stores it in alertDialog; the lock is neither checked nor changed.
     */
    public void showNoLoginError()
    {
        alertDialog = AlertDialogs.createMailAccountReviseAlertDialog(MailAccountReviseResultType.ERROR_NOLOGIN, this, activity);
    }

    /**
     * Starts a MailRevisionTask under the same lock rule as the other start methods.
     */
    public void startPassLogin(String mail, String password)
    {
      if(!isLocked())
      {
        setLocked(true);
        new MailRevisionTask(this, mail, password).execute();
      }
    }

}
