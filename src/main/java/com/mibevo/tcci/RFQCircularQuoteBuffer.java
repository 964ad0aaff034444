package com.mibevo.tcci;

import com.mibevo.coreOrder.ICOrder;
import com.mibevo.shared.quicktrade.RFQOrder;
import com.mibevo.util.order.OrderCompare;

import java.util.logging.Logger;

/**
 * Like CircularQuoteBuffer, but the constructor chosen fixes which array exists; calling the other
 * kind of method throws NullPointerException.
 */
public class RFQCircularQuoteBuffer {

  /**
   * the circular buffer.
   */
  private ICOrder[] buffer = null;
  
  private RFQOrder[] bufferRfqOrder = null;

  /**
   * head, tail pointers.
   */
  private int head, tail;
  
  /** Cumulative head pointer, reported when a lookup misses. */
  private int cumulativeHead;
  
  /** Cumulative tail pointer, reported when a lookup misses. */
  private int cumulativeTail;

  /**
   * capacity.
   */
  private int capacity;
  
  /** Logger. */
  private static final Logger LOGGER = Logger.getLogger(RFQCircularQuoteBuffer.class.getName());
  

  /**
   * constructor - creates a buffer of size <tt>bufferSize</tt>, and initiates the head
   * and tail pointers.
   * 
   * @param bufferSize
   */
  public RFQCircularQuoteBuffer(int bufferSize) {
    resetBuffer(bufferSize);
  }
  
  /**
   * The boolean is ignored; choosing this overload alone selects RFQOrder storage.
   */
  public RFQCircularQuoteBuffer(int bufferSize, boolean rfqOrder) {
	    resetRFQOrderBuffer(bufferSize);
	  }

  private void resetRFQOrderBuffer(int bufferSize) {
	    capacity = bufferSize;
	    bufferRfqOrder = new RFQOrder[capacity];
	    tail = 0;
	    head = 0;
	    cumulativeTail = 0;
	    cumulativeHead = 0;
  }
  
  private void resetBuffer(int bufferSize) {
    capacity = bufferSize;
    buffer = new ICOrder[capacity];
    tail = 0;
    head = 0;
    cumulativeTail = 0;
    cumulativeHead = 0;
  }

  /**
   * a representation of this object as a string.
   * 
   * @return String - string representation of this circular buffer.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();

    buff.append("#####CIRC buff contents #####");
    for (int i = head; i != tail; i = (i + 1) % capacity) {
      if (i >= capacity)
        i = 0;

      buff.append("###############################################\n");
      buff.append("buff#" + i + "=");
      if( this.buffer != null ) {
      	buff.append(this.buffer[i] + "\n");
      } else if (bufferRfqOrder != null) {
    	  buff.append(this.bufferRfqOrder[i] + "\n");
      }
      buff.append("###############################################\n");
    }
    return buff.toString();
  }

  /**
   * adds the object <tt>obj</tt> in the buffer.
   * if buffer is full and a new object is being
   * added, the oldest object will be overwritten.
   * 
   * @param obj
   */
  public synchronized void add(ICOrder obj) {
    // Advances before storing, like CircularQuoteBuffer, so slot 0 is skipped on the first add.
    tail++;
    cumulativeTail++;
    if (tail == capacity) tail = 0;

    buffer[tail] = obj;

    if (head == tail) {
      head++;
      cumulativeHead++;
      if (head == capacity) head = 0;
    }
  }
  
  public synchronized void add(RFQOrder obj) {
	    // Stores before advancing: unlike add(ICOrder), the first item lands in slot 0 and tail
	    // marks the next free slot.
	    bufferRfqOrder[tail] = obj;
	    tail++;
	    cumulativeTail++;
	    if (tail == capacity) tail = 0;
	    // Hitting head means full; head skips the oldest item, which the next add will overwrite.
	    if (head == tail) {
	      head++;
	      cumulativeHead++;
	      if (head == capacity) head = 0;
	    }
	  }

  /**
   * removes an object from the buffer.
   * 
   * @return Object - the object at the head of the buffer.
   */
  public synchronized ICOrder remove() {
    // On an empty ring this returns null and leaves head and the counter where they are.
    if (head == tail) return null;
    head++;
    cumulativeHead++;
    if (head == capacity) head = 0;
    ICOrder tempItem = buffer[head];
    buffer[head] = null; //throw away and make sure that we don't grab a ref
    return tempItem;
  }
  
  /**
   * On a null slot nothing moves, so an empty ring stays put instead of drifting.
   */
  public synchronized RFQOrder removeRFQOrder() {
	    RFQOrder tempItem = bufferRfqOrder[head];
	    if (tempItem != null) {
	    	bufferRfqOrder[head] = null;
		    head++;
		    cumulativeHead++;
		    if (head == capacity) head = 0;
	    }
	    return tempItem;
	  }

  /**
   * removes all objects from the buffer.
   */
  public synchronized void removeAll() {
    resetBuffer(capacity);
  }
  
  public synchronized void removeRFQOrderAll() {
	    resetRFQOrderBuffer(capacity);
	  }

  /**
   * returns the buffered order whose original MibeVo id matches originalMibevoId,
   * logging a warning if none is found.
   * 
   * @param originalMibevoId
   * @return ICOrder - the ICOrder with matching id, or null.
   */
  public synchronized ICOrder get(String originalMibevoId) {
    if (originalMibevoId == null) return null;

    // Searches all slots by OriginalMibeVoId; only reached for an ICOrder ring.
    for (int i = 0; i < capacity; i++) {
      ICOrder bufferedOrder = buffer[i];
      if (bufferedOrder != null && originalMibevoId.equals(bufferedOrder.OriginalMibeVoId())) {
        return bufferedOrder;
      }
    }
    // Log in case quote not found in buffer
    StringBuilder buff = new StringBuilder();
    // Gives the miss the range of cumulative positions still held, e.g. 5 to 15 after fifteen adds
    // into a ten-slot ring.
    buff.append("ID: ").append(originalMibevoId).append(", Oldest Quote Id: ").append(cumulativeHead).append(", Latest Quote Id: ").append(cumulativeTail); 
    LOGGER.warning(buff.toString());
    
    return null;
  }
  
  /**
   * returns true if the order is contained in the current sequence buffer.
   * 
   * @param order
   * @return boolean - true if order is contained in buffer
   */
  public synchronized boolean contains( ICOrder order )
  {
      
      if (order == null) return false;
      
      for( int i = 0; i < capacity; i++)
      {
          ICOrder bufferedOrder = buffer[i];
          // corderEquals is read as returning a difference description; a blank one counts as a
          // match.
          if(( bufferedOrder != null ) && 
             ( OrderCompare.corderEquals(order,bufferedOrder).trim().length() == 0 ) )
          {
             return true;
          }
       }
      
    return false;
  }

}
