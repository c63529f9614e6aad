package com.solmevo.apan.model.internet_package_model;

import com.solmevo.apan.global.DontObsfcate;
import com.solmevo.apan.model.Api.BaseRequestApiModel;

/**
 * Request body of the internet package list call: the stored token id and mobile only.
 */
@DontObsfcate
public class GetInternetPackageModel extends BaseRequestApiModel {
}
