/*
 * DialogFragment that shows a Dialog passed to newInstance and forwards cancellation to an
 * optional listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class DialogWrapperFragment extends DialogFragment {
   private Dialog mDialog = null;
   private DialogInterface.OnCancelListener mOnCancelListener = null;

   public static DialogWrapperFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener listener) {
      DialogWrapperFragment wrapperFragment = new DialogWrapperFragment();
      Dialog dialog2 = (Dialog)ArgumentChecks.checkNotNull(dialog, "Cannot display null dialog");
      // The dialog's own cancel and dismiss listeners are cleared, so cancellation reaches the
      // caller only through this fragment's onCancel.
      dialog2.setOnCancelListener(null);
      dialog2.setOnDismissListener(null);
      wrapperFragment.mDialog = dialog2;
      if(listener != null) {
         wrapperFragment.mOnCancelListener = listener;
      }

      return wrapperFragment;
   }

   public void onCancel(DialogInterface dialogInterface) {
      if(this.mOnCancelListener != null) {
         this.mOnCancelListener.onCancel(dialogInterface);
      }

   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // mDialog is not saved in the arguments, so an instance recreated without newInstance has no
      // dialog. Turning off showsDialog stops it from trying to show a null one.
      if(this.mDialog == null) {
         this.setShowsDialog(false);
      }

      return this.mDialog;
   }

   public void show(FragmentManager fragmentManager, String tag) {
      super.show(fragmentManager, tag);
   }
}
