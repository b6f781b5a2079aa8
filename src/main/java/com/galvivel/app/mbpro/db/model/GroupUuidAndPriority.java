/*
 * Holds a group's uuid and priority so child groups can be sorted ascending by priority, with
 * compareTo reducing the priority difference to -1, 0 or 1.
 */
package com.galvivel.app.mbpro.db.model;

class GroupUuidAndPriority implements Comparable<GroupUuidAndPriority> {

	private final String uuid;
	private final int priority;

	public final String getUuid() {
		return uuid;
	}

	final int getPriority() {
		return priority;
	}

	GroupUuidAndPriority(Group group) {
		this.uuid = group.getUuid();
		this.priority = group.getPriority();
	}

	@Override
	public final int compareTo(GroupUuidAndPriority other) {
		final int diff = this.priority - other.getPriority();
		if (diff > 0) {
			return 1;
		} else if (diff == 0) {
			return 0;
		} else {
			return -1;
		}
	}
}
