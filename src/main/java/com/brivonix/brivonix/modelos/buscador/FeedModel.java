/*
 * Holds three int paging counters for a search result (count, startIndex, totalResults); each
 * starts at 0 and is stored without checks.
 */
package com.brivonix.brivonix.modelos.buscador;

public class FeedModel
{
    private int count;

    private int startIndex;

    private int totalResults;

    public FeedModel()
    {

    }

    public int Get_Count() {return count;}
    public int Get_StartIndex() {return startIndex;}
    public int Get_TotalResults() {return totalResults;}

    public void Set_Count(int count) {this.count=count;}
    public void Set_StartIndex(int startIndex) {this.startIndex=startIndex;}
    public void Set_TotalResults(int totalResults) {this.totalResults=totalResults;}
}
