/*
 * Stands in for the native library "UnixUtilities" of the management server
 * (com.sun.management.viperimpl.util.UnixUtilities): the AF_UNIX stream socket behind
 * UnixDomainSocket, which keeps its descriptor in the int field "fd" of its
 * java.io.FileDescriptor, and mkdir with a mode for UnixFileUtilities.
 */
#include <jni.h>
#include <errno.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>
#include <sys/ioctl.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/un.h>

#define JNI_NAME(m) Java_com_sun_management_viperimpl_util_UnixDomainSocket_##m

static void throw(JNIEnv *env, const char *cls, const char *what)
{
    char text[512];
    jclass c = (*env)->FindClass(env, cls);

    snprintf(text, sizeof text, "%s: %s", what, strerror(errno));
    if (c != NULL)
        (*env)->ThrowNew(env, c, text);
}

/* the FileDescriptor held in the socket object's field "fd" */
static jobject fdobj(JNIEnv *env, jobject sock)
{
    jclass c = (*env)->GetObjectClass(env, sock);
    jfieldID f = (*env)->GetFieldID(env, c, "fd", "Ljava/io/FileDescriptor;");
    return f == NULL ? NULL : (*env)->GetObjectField(env, sock, f);
}

static jfieldID intfd(JNIEnv *env, jobject fd)
{
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, fd), "fd", "I");
}

static int getfd(JNIEnv *env, jobject sock)
{
    jobject fd = fdobj(env, sock);
    jfieldID f;

    if (fd == NULL || (f = intfd(env, fd)) == NULL)
        return -1;
    return (*env)->GetIntField(env, fd, f);
}

static void setfd(JNIEnv *env, jobject sock, int value)
{
    jobject fd = fdobj(env, sock);
    jfieldID f;

    if (fd != NULL && (f = intfd(env, fd)) != NULL)
        (*env)->SetIntField(env, fd, f, value);
}

/* the socket address of the object's field "file"; 0 when it is set and fits */
static int address(JNIEnv *env, jobject sock, struct sockaddr_un *sa)
{
    jclass c = (*env)->GetObjectClass(env, sock);
    jfieldID f = (*env)->GetFieldID(env, c, "file", "Ljava/io/File;");
    jobject file = f == NULL ? NULL : (*env)->GetObjectField(env, sock, f);
    jstring path;
    const char *p;
    int rc = -1;

    if (file == NULL) {
        errno = EINVAL;
        return -1;
    }
    c = (*env)->GetObjectClass(env, file);
    path = (*env)->CallObjectMethod(env, file,
            (*env)->GetMethodID(env, c, "getPath", "()Ljava/lang/String;"));
    if (path == NULL || (p = (*env)->GetStringUTFChars(env, path, NULL)) == NULL)
        return -1;
    memset(sa, 0, sizeof *sa);
    sa->sun_family = AF_UNIX;
    if (strlen(p) < sizeof sa->sun_path) {
        strcpy(sa->sun_path, p);
        rc = 0;
    } else {
        errno = ENAMETOOLONG;
    }
    (*env)->ReleaseStringUTFChars(env, path, p);
    return rc;
}

JNIEXPORT void JNICALL JNI_NAME(createSocket)(JNIEnv *env, jobject self)
{
    int s = socket(AF_UNIX, SOCK_STREAM, 0);

    if (s < 0)
        throw(env, "java/io/IOException", "socket");
    else
        setfd(env, self, s);
}

JNIEXPORT void JNICALL JNI_NAME(doBind)(JNIEnv *env, jobject self)
{
    struct sockaddr_un sa;

    if (address(env, self, &sa) != 0) {
        if (!(*env)->ExceptionCheck(env))
            throw(env, "java/io/IOException", "bind");
    } else if (bind(getfd(env, self), (struct sockaddr *) &sa, sizeof sa) != 0) {
        throw(env, "java/net/BindException", sa.sun_path);
    } else if (listen(getfd(env, self), 5) != 0) {
        throw(env, "java/io/IOException", "listen");
    }
}

JNIEXPORT void JNICALL JNI_NAME(doAccept)(JNIEnv *env, jobject self, jobject client)
{
    int s;

    do
        s = accept(getfd(env, self), NULL, NULL);
    while (s < 0 && errno == EINTR);
    if (s < 0)
        throw(env, "java/io/IOException", "accept");
    else
        setfd(env, client, s);
}

JNIEXPORT void JNICALL JNI_NAME(doConnect)(JNIEnv *env, jobject self)
{
    struct sockaddr_un sa;

    if (address(env, self, &sa) != 0) {
        if (!(*env)->ExceptionCheck(env))
            throw(env, "java/io/IOException", "connect");
    } else if (connect(getfd(env, self), (struct sockaddr *) &sa, sizeof sa) != 0) {
        throw(env, errno == ECONNREFUSED ? "java/net/ConnectException" : "java/io/IOException",
                sa.sun_path);
    }
}

JNIEXPORT void JNICALL JNI_NAME(doClose)(JNIEnv *env, jobject self)
{
    int s = getfd(env, self);

    if (s >= 0) {
        setfd(env, self, -1);
        if (close(s) != 0)
            throw(env, "java/io/IOException", "close");
    }
}

JNIEXPORT jint JNICALL JNI_NAME(doAvailable)(JNIEnv *env, jobject self)
{
    int n = 0;

    if (ioctl(getfd(env, self), FIONREAD, &n) != 0)
        throw(env, "java/io/IOException", "available");
    return n;
}

/* 0 when the directory was made */
JNIEXPORT jint JNICALL Java_com_sun_management_viperimpl_util_UnixFileUtilities_sys_1mkdir(
        JNIEnv *env, jclass cls, jstring jpath, jint mode)
{
    const char *path = jpath == NULL ? NULL : (*env)->GetStringUTFChars(env, jpath, NULL);
    int rc;

    if (path == NULL)
        return -1;
    rc = mkdir(path, (mode_t) mode);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return rc;
}
