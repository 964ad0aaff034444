// Stand-in for GigaSpaces' com.gigaspaces.annotation.pojo.FifoSupport (not served): FIFO mode of a space class.
// Only the constant the project uses.
package com.gigaspaces.annotation.pojo;

public enum FifoSupport {
	ALL
}
