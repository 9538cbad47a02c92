/*
 * Orders the request queue by ascending task priority, so a lower priority value is served first.
 */
package com.pelsavio.mobileutilities.common.http;

import java.util.Comparator;

@SuppressWarnings("rawtypes")
class PriorityComparator implements Comparator{
	final DefaultClientProvider owner;

	PriorityComparator(DefaultClientProvider owner){
		this.owner = owner;
	}
	
	public int comparePriority(RetryableTask lhs, RetryableTask rhs) {
		// Both values are bytes, so the difference cannot overflow; for example, 2 - 5 = -3 puts
		// priority 2 first.
		return lhs.getPriority() - rhs.getPriority();
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return comparePriority((RetryableTask)arg0, (RetryableTask)arg1);
	}
}
