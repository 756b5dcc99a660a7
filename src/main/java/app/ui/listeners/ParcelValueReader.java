/*
 * Reads scalar values in sequence from a Parcel. Values must be read in the same order and with
 * the same types they were written, since a Parcel only advances a position.
 */
package app.ui.listeners;

import android.os.Parcel;

/**
 * parcelable scalar json value reader.
 *
 */
public final class ParcelValueReader implements JsonScalarReader {

	private final Parcel parcel;

	ParcelValueReader(final Parcel parcel) {
		super();
		if (parcel == null) {
			throw new NullPointerException("parcel == null");
		}
		this.parcel = parcel;
	}

	@Override
	public final String asString() {
		return parcel.readString();
	}

	@Override
	public final boolean asBoolean() {
		// Booleans are stored as ints, so any nonzero int reads as true, matching
		// ParcelValueWriter's 1 and 0.
		return 0 != parcel.readInt();
	}

	@Override
	public final byte asByte() {
		return parcel.readByte();
	}

	@Override
	public final int asInt() {
		return parcel.readInt();
	}

	@Override
	public final long asLong() {
		return parcel.readLong();
	}

	@Override
	public final float asFloat() {
		return parcel.readFloat();
	}

	@Override
	public final double asDouble() {
		return parcel.readDouble();
	}

	@Override
	public final void close() {
		//this is not parcel.recycle.
		//this is scalar reader
	}
}
