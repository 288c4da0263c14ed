/*
 * Describes a colored span of a gauge from startValue to endValue, with stroke width, end style
 * and margin, and can be saved to and rebuilt from a Parcel. speedometer links the section to the
 * gauge that margin changes refresh.
 */
package gauge.section

import android.os.Parcel
import android.os.Parcelable
import com.github.anastr.speedviewlib.Gauge

class Section(var startValue: Float, var endValue: Float, var color: Int, var strokeWidth: Float = 0f, var style: Style = Style.SQUARE) : Parcelable {
    // Changing the margin asks the owning gauge to refresh its sections.
    var margin = 0f
        set(value) {
            field = value
            speedometer?.invalidateGauge()
        }

    var speedometer: Gauge? = null

    /**
     * Reads values in exactly the order writeToParcel writes them, with the style restored as a
     * serialized enum.
     */
    constructor(parcel: Parcel) : this(
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readInt(),
        strokeWidth = parcel.readFloat(),
        style = parcel.readSerializable() as Style
    ) {
        // speedometer is still null here, so restoring margin triggers no gauge refresh.
        margin = parcel.readFloat()
    }


    enum class Style {
        SQUARE, ROUND;
    }

    companion object CREATOR : Parcelable.Creator<Section> {
        override fun createFromParcel(parcel: Parcel): Section {
            return Section(parcel)
        }

        override fun newArray(size: Int): Array<Section?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(startValue)
        parcel.writeFloat(endValue)
        parcel.writeInt(color)
        parcel.writeFloat(strokeWidth)
        parcel.writeSerializable(style)
        parcel.writeFloat(margin)
    }
}
