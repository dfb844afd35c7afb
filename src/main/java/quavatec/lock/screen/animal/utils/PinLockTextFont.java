package quavatec.lock.screen.animal.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The digit view of the PIN style screens: a plain TextView that their layouts declare by this
 * name, so the screens can cast the ten digits to it.
 */
public class PinLockTextFont extends TextView
{
    public PinLockTextFont(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
