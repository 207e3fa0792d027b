/*
 * Parcelable option entry with a display name, a type defaulting to 1 and an id defaulting to -1,
 * where label just returns name.
 */
package app.coach

import android.os.Parcel
import android.os.Parcelable

data class OptionsData(val name: String, val type: Int = 1, val id: Int = -1) : Parcelable {
    val label: String get() = name

    /**
     * Writes type, id, then name, and createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is OptionsData && this.type == other.type && this.id == other.id && this.name == other.name)
    }

    override fun hashCode(): Int {
        // Mixes the same three fields that equals compares, e.g. type 1 and id 2 give (1*31+2)*31
        // = 1023 plus the name's hash.
        return (type * 31 + id) * 31 + name.hashCode()
    }

    override fun toString(): String {
        return "OptionsData(type=$type, id=$id, name=$name)"
    }

    companion object CREATOR : Parcelable.Creator<OptionsData> {
        override fun createFromParcel(parcel: Parcel): OptionsData {
            val type = parcel.readInt()
            val id = parcel.readInt()
            // The !! turns a null name read from the parcel into an exception.
            return OptionsData(parcel.readString()!!, type, id)
        }

        override fun newArray(size: Int): Array<OptionsData?> {
            return arrayOfNulls(size)
        }
    }
}
