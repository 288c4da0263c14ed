package menu.item;

import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

/**
 * Equality and hash use only the six constructor fields. Tint, tooltip, padding, scale, minWidth
 * and rotation can change without moving an item in a hash set.
 */
public final class MenuItem {
    public final int id;
    public final CharSequence title;
    public final int icon;
    public final boolean enabled;
    public final int iconColor;
    public final boolean checked;
    public int tint;
    public String tooltip;
    public float padding;
    public float scale;
    public float minWidth;
    public float rotation;

    public MenuItem(int id, CharSequence title, int icon, boolean enabled, int iconColor, boolean checked) {
        super();
        // A null title never reaches the field because the check throws first.
        Intrinsics.checkNotNullParameter(title, "title");
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
        this.iconColor = iconColor;
        this.checked = checked;
        // Mutable display fields start with an empty tooltip and a gray tint.
        this.tooltip = "";
        this.tint = Color.GRAY;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof MenuItem) {
                MenuItem other = (MenuItem) o;
                return id == other.id && Intrinsics.areEqual(title, other.title) && icon == other.icon && enabled == other.enabled && iconColor == other.iconColor && checked == other.checked;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Fields are folded with 31 in the same order equals compares them. A null title
        // contributes 0.
        int result = id * 31;
        int titleHash = title != null ? title.hashCode() : 0;
        result = (((result + titleHash) * 31 + icon) * 31 + (enabled ? 1 : 0)) * 31 + iconColor;
        return result * 31 + (checked ? 1 : 0);
    }

    @Override
    public String toString() {
        return "MenuItem(id=" + id + ", title=" + title + ", icon=" + icon + ", enabled=" + enabled + ", iconColor=" + iconColor + ", checked=" + checked + ')';
    }
}
