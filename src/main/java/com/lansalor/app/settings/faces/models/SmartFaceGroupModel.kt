/*
 * Sealed base of face group models, so when expressions over it need no else branch.
 */
package com.lansalor.app.settings.faces.models

sealed class SmartFaceGroupModel(val smartFaceName: String,
                                 val bestImage: FaceItemModel?,
                                 val images: List<FaceItemModel>)
