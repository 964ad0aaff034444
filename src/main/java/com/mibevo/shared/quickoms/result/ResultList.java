/*
 * Collects Result objects in insertion order and renders them as one XML document by concatenating
 * each result's own toXML inside a ResultList element. An empty list gives
 * <ResultList></ResultList>.
 */
package com.mibevo.shared.quickoms.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList implements Serializable
{
    List resultList = new ArrayList();
    
    public void addResult(Result r)
    {
        resultList.add(r);
    }
    
    public void removeResult(Result r)
    {
        resultList.remove(r);
    }
    
    public void clearList()
    {
        resultList.clear();
    }
    
    public List getResultList()
    {
        // Returns the live backing list, so changes made through it affect this collection.
        return resultList;
    }
    
    public Result[] getResults()
    {
        // Returns a new array, so later changes to the list don't show in it.
        return (Result[]) resultList.toArray(new Result[resultList.size()]);
    }
    
    public String toXML()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<ResultList>");
        if (resultList.size() > 0)
	        for(int i = 0; i < resultList.size(); i++) {
	            Result result= (Result)resultList.get(i);
	            sb.append(result.toXML());
	        }
        sb.append("</ResultList>");
        return sb.toString();
    }    
}
