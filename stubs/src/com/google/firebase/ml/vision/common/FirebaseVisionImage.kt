/* Stand-in for ML Kit's FirebaseVisionImage, which is not served: the app only declares a field of this type. */
package com.google.firebase.ml.vision.common

class FirebaseVisionImage
