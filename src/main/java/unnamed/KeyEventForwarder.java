/*
 * Forwards hardware key presses and releases to the attached Screen. Android key codes are
 * translated through PageContext.KEY_CODE_MAP, and unmapped keys or targets that are not a Screen
 * are ignored.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class KeyEventForwarder implements View.OnKeyListener {
   final KeyListenerInstaller installer;

   KeyEventForwarder(KeyListenerInstaller installer) {
      this.installer = installer;
   }

   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; each is passed as onSize's first
      // argument.
      if (event.getAction() == 0 && this.installer.target instanceof Screen) {
          Integer mapped = (Integer)PageContext.KEY_CODE_MAP.get(event.getKeyCode());
          if (mapped != null) {
             ((Screen)this.installer.target).onSize(0, mapped);
          }
      }

      if (event.getAction() == 1 && this.installer.target instanceof Screen) {
          Integer mapped = (Integer)PageContext.KEY_CODE_MAP.get(event.getKeyCode());
          if (mapped != null) {
             ((Screen)this.installer.target).onSize(1, mapped);
          }
      }

      // Returning false leaves the event unconsumed, so the view's default key handling still
      // runs.
      return false;
   }
}
