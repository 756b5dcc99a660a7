/*
 * Appends scalar values to a Parcel at its current position, so a reader must consume them in the
 * same order and with the same types.
 */
package app.ui.listeners;

import android.os.Parcel;

/**
 * parcelable scalar json value writer.
 *
 */
public final class ParcelValueWriter implements JsonSink {

	private final Parcel parcel;

	public ParcelValueWriter(final Parcel parcel) {
		super();
		if (parcel == null) {
			throw new NullPointerException("parcel == null");
		}
		this.parcel = parcel;
	}

	@Override
	public final void writeString(final String value) {
		parcel.writeString(value);
	}

	@Override
	public final void writeBoolean(final boolean value) {
		// true is stored as 1 and false as 0, which ParcelValueReader.asBoolean reads back as
		// nonzero or zero.
		parcel.writeInt(value ? 1 : 0);
	}

	@Override
	public final void writeInt(final int value) {
		parcel.writeInt(value);
	}

	@Override
	public final void writeLong(final long value) {
		parcel.writeLong(value);
	}

	@Override
	public final void flush() {
		//this writer not buffer
	}

	@Override
	public final void close() {
		//not need recycle
	}
}
