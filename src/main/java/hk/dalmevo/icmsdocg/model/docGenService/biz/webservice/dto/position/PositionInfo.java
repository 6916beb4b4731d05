package hk.dalmevo.icmsdocg.model.docGenService.biz.webservice.dto.position;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * The abstract class supports the storage of location info. If this class is extended, the clone() method shall also
 * be implemented accordingly for deep-copy the class.
 */
@XmlSeeAlso({CoordinatePositionInfo.class, CornerPositionInfo.class})
abstract public class PositionInfo implements java.io.Serializable {
    @Override
    abstract public PositionInfo clone();
    
    abstract public boolean isEmpty();
}
