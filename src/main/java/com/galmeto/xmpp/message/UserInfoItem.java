/*
 * Plain holder for one user's gender, original photo URL, id and name. Equality and hashing use
 * only name and userId, so two items that differ only in gender or photo count as the same entry
 * in hash-based collections.
 */
package com.galmeto.xmpp.message;

public final class UserInfoItem {

	public UserInfoItem() {
	}

	private int gender;
	private String originalPhotoUrl;
	private long userId;
	private String name;

	public final int getGender() {
		return gender;
	}

	final public void setGender(int gender) {
		this.gender = gender;
	}

	public final String getOriginalPhotoUrl() {
		return originalPhotoUrl;
	}

	public final void setOriginalPhotoUrl(String originalPhotoUrl) {
		this.originalPhotoUrl = originalPhotoUrl;
	}

	public final long getUserId() {
		return userId;
	}

	final public void setUserId(long userId) {
		this.userId = userId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		// Folds the 64-bit id into an int by XORing its high and low halves. For a null name and
		// userId 5 the result is 31*31 + 5 = 966.
		result = prime * result + (int) (userId ^ (userId >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserInfoItem other = (UserInfoItem) obj;
		// Two null names count as equal here.
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (userId != other.userId)
			return false;
		return true;
	}

	@Override
	public final String toString() {
		return "UserInfo [gender=" + gender + ", originalPhotoUrl=" + originalPhotoUrl + ", userId=" + userId + ", name=" + name + "]";
	}

}
