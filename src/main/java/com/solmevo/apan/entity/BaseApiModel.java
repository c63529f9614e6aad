package com.solmevo.apan.entity;

import com.solmevo.apan.entity.user.ResponseModel;

/**
 * Generic reply of the subscriber API: the DataModel and MessageModel lists of ResponseModel,
 * read by callers through getDataModel() and the messageModel field.
 */
public class BaseApiModel extends ResponseModel {
}
