/*
 * Holds a deal's free-text remark lines and a separate count, sends them through Externalizable,
 * and renders them as XML in toXML. Lines are kept in the order they are added. getRemarks returns
 * the live Vector, so changes made through it show in this object. The values map travels with the
 * other fields but has no accessor here.
 */
package com.mibevo.shared.quicktrade;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * RFQ Deal remarks Class
 *
 */

public class RFQDealRemarks implements Externalizable {

    private static final Logger LOGGER = Logger.getLogger(RFQDealRemarks.class.getName());
    private static final String VERSION = "$Id$";

    static {
        LOGGER.info(VERSION);
    }

    private static final long serialVersionUID = -4980568581900901498L;
    protected Map values = new HashMap();

    public Vector getRemarks() {
        return remarks;
    }

    public int getNum() {
        return num;
    }

    /**
     * num is set on its own and is not tied to the number of lines held in remarks.
     */
    public void setNum(int num) {
        this.num = num;
    }

    private Vector remarks = new Vector();
    private int num;


    public void addDealRemarkLine(String line) {
        remarks.add(line);
    }

    public int numDealRemarkLines() {
        return remarks.size();
    }


    /**
     * The read order must match writeExternal exactly (map, Vector, int), or existing streams will
     * not read back.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        values = (Map)in.readObject();
        remarks = (Vector)in.readObject();
        num = in.readInt();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(values);
        out.writeObject(remarks);
        out.writeInt(num);
    }

    /**
     * Each line's tag carries its zero-based index: num 2 with lines A and B gives
     * <DealRemarks><num>2</num><remarks><Line0>A</Line0><Line1>B</Line1></remarks></DealRemarks>.
     */
    public String toXML() {
        StringBuilder sb = new StringBuilder();

        sb.append("<DealRemarks>");
        sb.append("<num>");
        sb.append(num);
        sb.append("</num>");
        sb.append("<remarks>");

        for (int i = 0; i<remarks.size(); i++) {
            sb.append("<Line");
            sb.append(i);
            sb.append(">");
            sb.append(remarks.elementAt(i));
            sb.append("</Line");
            sb.append(i);
            sb.append(">");
        }

        sb.append("</remarks>");
        sb.append("</DealRemarks>");

        return sb.toString();
    }
}
