/*
 * Base of the coordinate and corner positions; XmlSeeAlso makes JAXB aware of both subclasses when
 * binding this type.
 */
package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws.position;

import javax.xml.bind.annotation.XmlSeeAlso;

@XmlSeeAlso({CoordinatePositionInfo.class, CornerPositionInfo.class})
public abstract class PositionInfo implements java.io.Serializable {
    public abstract PositionInfo clone();

    public abstract boolean isEmpty();
}
