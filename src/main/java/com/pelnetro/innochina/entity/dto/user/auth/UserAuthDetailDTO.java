package com.pelnetro.innochina.entity.dto.user.auth;

import java.io.Serializable;

public class UserAuthDetailDTO implements Serializable {
}
