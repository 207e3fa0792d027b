package video

/** Steps of preparing a recorded or chosen video before it is handed on (VideoTrimmingFragment). */
interface CompressionListener {
    fun onStart()
    fun onSuccess()
    fun onFailure()
    fun onProgress(progress: Float)
}
