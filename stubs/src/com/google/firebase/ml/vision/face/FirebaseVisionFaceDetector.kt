/* Stand-in for ML Kit's FirebaseVisionFaceDetector, which is not served: the app only declares a field of this type. */
package com.google.firebase.ml.vision.face

class FirebaseVisionFaceDetector
