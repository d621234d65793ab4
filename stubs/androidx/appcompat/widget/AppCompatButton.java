// Stand-in for androidx.appcompat's AppCompatButton (the AAR is not on the build's class path):
// the framework Button, with the constructor that the project's subclasses call.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {

    public AppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
