/*
 * Ranked entry whose rank, count and label are fixed at construction.
 */
package com.galmeto.meshow.model;

import java.io.Serializable;

public final class RankItem implements Serializable,Comparable {

	private int rank;
	private int count;
	private String label;
	
	/**
	 * Orders by rank ascending: rank 3 compared with rank 5 gives -1, and equal ranks give 0. The
	 * argument must be a RankItem or the cast throws ClassCastException.
	 */
	@Override
	public final int compareTo(Object rankItem){
		int otherRank = ((RankItem)rankItem).rank;
		return otherRank > rank ? -1 : (otherRank == rank ? 0 : 1);
	}
	
	public RankItem(int rank, int count,String label){
		this.rank = rank;
		this.count = count;
		this.label = label;
	}

	public final int getRank() {
		return rank;
	}

	public final String getLabel() {
		return label;
	}
	
	public final int getCount(){
		return count;
	}
}
