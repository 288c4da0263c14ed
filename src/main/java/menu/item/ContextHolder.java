package menu.item;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        super();
        // Construction fails for a null context, so the field is never null.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }
}
