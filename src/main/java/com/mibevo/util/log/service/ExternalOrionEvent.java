package com.mibevo.util.log.service;

import com.mibevo.event.OrionEvent;
import com.gigaspaces.annotation.pojo.FifoSupport;
import com.gigaspaces.annotation.pojo.SpaceClass;
import com.gigaspaces.annotation.pojo.SpaceId;

import java.io.Serializable;

/**
 * Wrapper that stores an OrionEvent in the space, keyed by the event's ID, with FIFO ordering for
 * all operations.
 */
@SpaceClass(fifoSupport = FifoSupport.ALL)
public class ExternalOrionEvent implements Serializable
{
    private OrionEvent orionEvent;
    
    /**
     * @return The contained OrionEvent of this ExternalOrionEvent.
     */
    public OrionEvent getOrionEvent( ) {
        return this.orionEvent;
    }
    
    /**
     * Sets the OrionEvent.
     * @param ev The OrionEvent.
     * @return Reference to this object (already modified).
     */
    public ExternalOrionEvent setOrionEvent( OrionEvent ev ) {
        // Null is rejected so that getEventID always has an event to read once a setter has run.
        if ( null == ev ) {
            throw new IllegalArgumentException( "The IOrionEvent can't be null." );
        }
        this.orionEvent = ev;
        return this;
    }
    
    /**
     * @return The matching Id of the OrionEvent contained in this ExternalOrionEvent.
     */
    @SpaceId
    public String getEventID( ) {
        return this.orionEvent.getEventID( );
    }
    
    /**
     * Does Nothing.
     */
    public void setEventID( String eventID ) {
        // Does nothing.
    }
}
