/*
 * Tracks whether an element changed since a recorded snapshot and picks one of two same-class
 * copies when merging. recordState stores a shallow clone, and isModified compares that snapshot
 * with the current object using equals, which in this class compares lastModified only. Until
 * recordState or importStateFrom runs, the snapshot is the object itself, so isModified reports
 * false.
 */
package internal.net.sf.tinyjee.config;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public class MutableElement implements Cloneable, Serializable {
	private static final long serialVersionUID = 5238568308050633756L;

	@XmlTransient private long lastModified;
	@XmlTransient private MutableElement recordedState = this;

	protected void recordState() {
		try {
			this.recordedState = clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void importStateFrom(MutableElement other) {
		if (!other.getClass().equals(getClass())) {
			throw new RuntimeException("Cannot merge different classes. '" + getClass() + "' != '" + other.getClass() + "'");
		}
		try {
			// Adopts the other element's snapshot, not its current values, so this element's
			// changes are then measured against that baseline.
			this.recordedState = other.recordedState.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	protected void recordModification() {
		// The timestamp moves only when the current state differs from the snapshot.
		if (isModified()) {
			this.lastModified = System.currentTimeMillis();
		}
	}
	
	public long getLastModified() {
		return lastModified;
	}

	public boolean isModified() {
		return !recordedState.equals(this);
	}

	@SuppressWarnings("unchecked")
	public <E extends MutableElement> E merge(E other) throws MergeNotSupportedException {
		if (!other.getClass().equals(this.getClass())) {
			throw new MergeNotSupportedException("Cannot merge different classes. '" + this.getClass() + "' != '" + other.getClass() + "'");
		}

		boolean modified = isModified();
		boolean otherModified = other.isModified();

		// Both modified is a conflict, exactly one modified wins, and neither modified picks the
		// later lastModified, with ties going to other.
		if (modified && otherModified) {
			throw new MergeNotSupportedException("Conflict, both elements are modified.");
		} 

		if (modified) {
			return (E) this;
		} else if (otherModified) {
			return other;
		}

		return (this.getLastModified() > other.getLastModified()) ? (E) this : other; 
	}

    public MutableElement clone() throws CloneNotSupportedException {
		return (MutableElement) super.clone();
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MutableElement)) return false;

		MutableElement that = (MutableElement) o;

		return lastModified == that.lastModified;
	}

	public int hashCode() {
		return (int) (lastModified ^ (lastModified >>> 32));
	}
}
