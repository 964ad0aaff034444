package com.mibevo.tcci;

/**
 * Fixed-size ring where the slot after the last add holds the newest item; when full, add discards
 * the oldest.
 */
public class CircularQuoteBuffer {

  /**
   * the circular buffer.
   */
  private ProviderQFQuoteWrapper[] buffer = null;

  /**
   * head, tail pointers.
   */
  private int head, tail;

  /**
   * capacity.
   */
  private int capacity;

  /**
   * constructor - creates a buffer of size <tt>bufferSize</tt>, and initiates the head
   * and tail pointers.
   * 
   * @param bufferSize
   */
  public CircularQuoteBuffer(int bufferSize) {
    resetBuffer(bufferSize);
  }

  /**
   * Drops every reference by allocating a new array, so old quotes become collectable.
   */
  private void resetBuffer(int bufferSize) {
    capacity = bufferSize;
    buffer = new ProviderQFQuoteWrapper[capacity];
    tail = 0;
    head = 0;
  }

  /**
   * a representation of this object as a string.
   * 
   * @return String - string representation of this circular buffer.
   */
  public String toString() {
    StringBuffer buff = new StringBuffer();

    buff.append("#####CIRC buff contents #####");
    // Walks from head to tail, wrapping to 0 past the end; when head equals tail nothing is
    // printed.
    for (int i = head; i != tail; i = (i + 1) % capacity) {
      if (i >= capacity)
        i = 0;

      buff.append("###############################################\n");
      buff.append("buff#" + i + "=");
      buff.append(buffer[i] + "\n");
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
  public synchronized void add(ProviderQFQuoteWrapper obj) {
    // Advances before storing, so slot 0 is skipped on the first add; with capacity 10, the first
    // add fills slot 1.
    tail++;
    if (tail == capacity) tail = 0;

    buffer[tail] = obj;

    // Catching up to head means the ring is full, so head moves past the slot just overwritten.
    if (head == tail) {
      head++;

      if (head == capacity) head = 0;
    }
  }

  /**
   * removes an object from the buffer.
   * 
   * @return Object - the object at the head of the buffer.
   */
  public synchronized ProviderQFQuoteWrapper remove() {
    // On an empty ring this returns null and leaves head where it is.
    if (head == tail) return null;
    head++;

    if (head == capacity) head = 0;

    ProviderQFQuoteWrapper tempItem = buffer[head];
    buffer[head] = null; //throw away and make sure that we don't grab a ref

    return tempItem;
  }

  /**
   * removes all objects from the buffer.
   */
  public synchronized void removeAll() {
    resetBuffer(capacity);
  }

  /**
   * returns the buffered quote whose quote ID matches quoteId.
   * 
   * @param quoteId
   * @return ProviderQFQuoteWrapper - the quote with matching ID, or null.
   */
  public synchronized ProviderQFQuoteWrapper get(String quoteId) {
    if (quoteId == null) return null;

    // Scans every slot, not just head to tail, so removed slots are skipped only because they were
    // nulled.
    for (int i = 0; i < capacity; i++) {
      ProviderQFQuoteWrapper bufferedOrder = buffer[i];
      if (bufferedOrder != null && quoteId.equals(bufferedOrder.getQuoteID())) {
        return bufferedOrder;
      }
    }
    return null;
  }
}
