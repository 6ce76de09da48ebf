/*
 * Pairs a list of opinions with a list of users. Because it is Serializable, it can be written out
 * only when each list is null or holds serializable elements.
 */
package com.pelnetro.bigapp.component.oaframeworkcommon.dto;

import java.io.Serializable;
import java.util.List;

public class DeliveryDTO  implements Serializable {

    /**
     * Package-private, so code in this package can reach it directly without the accessors.
     */
    List<OpinionListDTO> opinionList;

    List<NodeUserDTO> userList;

    public List<OpinionListDTO> getOpinionList() {
        return opinionList;
    }

    public void setOpinionList(List<OpinionListDTO> opinionList) {
        this.opinionList = opinionList;
    }

    public List<NodeUserDTO> getUserList() {
        return userList;
    }

    public void setUserList(List<NodeUserDTO> userList) {
        this.userList = userList;
    }
}
