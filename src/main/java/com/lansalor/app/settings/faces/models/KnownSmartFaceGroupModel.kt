/*
 * Named face group model; passes its name, best image and images unchanged to the base.
 */
package com.lansalor.app.settings.faces.models

class KnownSmartFaceGroupModel(smartFaceName: String,
                              bestImage: FaceItemModel?,
                              images: List<FaceItemModel>) : SmartFaceGroupModel(smartFaceName, bestImage, images)
