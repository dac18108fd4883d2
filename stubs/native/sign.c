/*
 * Stand-in for the native library "sign" of CNSClientSignature: a streamed SHA-256 with RSA
 * signature made with OpenSSL's libcrypto.  The private key (PEM) is read from the file named by
 * the Java system property cns.sign.key when a context is created.  Java holds a context by a
 * non-zero integer handle into a locked table.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>
#include <openssl/evp.h>
#include <openssl/pem.h>
#include <openssl/err.h>

typedef struct {
    EVP_MD_CTX *md;
    char failed[256];   /* first update error, reported at Final */
} sign_ctx;

static pthread_mutex_t table_lock = PTHREAD_MUTEX_INITIALIZER;
static sign_ctx **table;
static int table_size;

static void set_error(JNIEnv *env, jbyteArray errmsg, const char *what)
{
    char text[1024];
    unsigned long e = ERR_get_error();
    jsize len;
    jbyte *buf;

    if (e != 0) {
        char detail[512];
        ERR_error_string_n(e, detail, sizeof detail);
        snprintf(text, sizeof text, "%s: %s", what, detail);
    } else {
        snprintf(text, sizeof text, "%s", what);
    }
    ERR_clear_error();
    if (errmsg == NULL)
        return;
    len = (*env)->GetArrayLength(env, errmsg);
    buf = calloc(len > 0 ? len : 1, 1);
    if (buf == NULL)
        return;
    memcpy(buf, text, strlen(text) < (size_t)len ? strlen(text) : (size_t)len);
    (*env)->SetByteArrayRegion(env, errmsg, 0, len, buf);
    free(buf);
}

/* Returns the handle for ctx, or 0 if the table cannot grow. */
static jint put_ctx(sign_ctx *ctx)
{
    int i;
    jint handle = 0;

    pthread_mutex_lock(&table_lock);
    for (i = 0; i < table_size && table[i] != NULL; i++)
        ;
    if (i == table_size) {
        int n = table_size ? table_size * 2 : 16;
        sign_ctx **t = realloc(table, n * sizeof *t);
        if (t != NULL) {
            memset(t + table_size, 0, (n - table_size) * sizeof *t);
            table = t;
            table_size = n;
        }
    }
    if (i < table_size) {
        table[i] = ctx;
        handle = i + 1;
    }
    pthread_mutex_unlock(&table_lock);
    return handle;
}

/* Looks a handle up; with take set, the context also leaves the table. */
static sign_ctx *get_ctx(jint handle, int take)
{
    sign_ctx *ctx = NULL;

    pthread_mutex_lock(&table_lock);
    if (handle > 0 && handle <= table_size) {
        ctx = table[handle - 1];
        if (take)
            table[handle - 1] = NULL;
    }
    pthread_mutex_unlock(&table_lock);
    return ctx;
}

static void free_ctx(sign_ctx *ctx)
{
    if (ctx != NULL) {
        EVP_MD_CTX_free(ctx->md);
        free(ctx);
    }
}

/* The key file's path from System.getProperty("cns.sign.key"), or NULL. */
static char *key_path(JNIEnv *env)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring name = (*env)->NewStringUTF(env, "cns.sign.key");
    jstring value = (*env)->CallStaticObjectMethod(env, sys, get, name);
    const char *chars;
    char *path;

    if (value == NULL)
        return NULL;
    chars = (*env)->GetStringUTFChars(env, value, NULL);
    path = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, value, chars);
    return path;
}

JNIEXPORT jint JNICALL
Java_com_sun_cc_platform_clientsignature_CNSClientSignature_cnsClientSignInit(JNIEnv *env, jobject self, jbyteArray errmsg)
{
    char *path = key_path(env);
    char what[1024];
    FILE *f;
    EVP_PKEY *key;
    sign_ctx *ctx;
    jint handle;

    if (path == NULL) {
        set_error(env, errmsg, "No signing key: the system property cns.sign.key is not set");
        return 0;
    }
    f = fopen(path, "r");
    if (f == NULL) {
        snprintf(what, sizeof what, "Cannot open signing key %s", path);
        free(path);
        set_error(env, errmsg, what);
        return 0;
    }
    key = PEM_read_PrivateKey(f, NULL, NULL, NULL);
    fclose(f);
    if (key == NULL) {
        snprintf(what, sizeof what, "Cannot read a private key from %s", path);
        free(path);
        set_error(env, errmsg, what);
        return 0;
    }
    free(path);
    ctx = calloc(1, sizeof *ctx);
    if (ctx == NULL || (ctx->md = EVP_MD_CTX_new()) == NULL
        || EVP_DigestSignInit(ctx->md, NULL, EVP_sha256(), NULL, key) != 1) {
        EVP_PKEY_free(key);
        free_ctx(ctx);
        set_error(env, errmsg, "Cannot start the signature");
        return 0;
    }
    EVP_PKEY_free(key);   /* the context holds its own reference */
    handle = put_ctx(ctx);
    if (handle == 0) {
        free_ctx(ctx);
        set_error(env, errmsg, "Out of memory for signature contexts");
    }
    return handle;
}

JNIEXPORT void JNICALL
Java_com_sun_cc_platform_clientsignature_CNSClientSignature_cnsClientSignUpdate(JNIEnv *env, jobject self, jint handle, jbyteArray data)
{
    sign_ctx *ctx = get_ctx(handle, 0);
    jbyte *bytes;

    if (ctx == NULL || ctx->failed[0] != '\0')
        return;
    if (data == NULL) {
        snprintf(ctx->failed, sizeof ctx->failed, "Null data given to update");
        return;
    }
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (EVP_DigestSignUpdate(ctx->md, bytes, (*env)->GetArrayLength(env, data)) != 1)
        snprintf(ctx->failed, sizeof ctx->failed, "Signature update failed");
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}

JNIEXPORT jbyteArray JNICALL
Java_com_sun_cc_platform_clientsignature_CNSClientSignature_cnsClientSignFinal(JNIEnv *env, jobject self, jint handle, jbyteArray errmsg)
{
    sign_ctx *ctx = get_ctx(handle, 1);
    unsigned char *sig = NULL;
    size_t len = 0;
    jbyteArray result = NULL;

    if (ctx == NULL) {
        set_error(env, errmsg, "Unknown signature context");
        return NULL;
    }
    if (ctx->failed[0] != '\0') {
        set_error(env, errmsg, ctx->failed);
    } else if (EVP_DigestSignFinal(ctx->md, NULL, &len) != 1
               || (sig = malloc(len)) == NULL
               || EVP_DigestSignFinal(ctx->md, sig, &len) != 1) {
        set_error(env, errmsg, "Signature failed");
    } else {
        result = (*env)->NewByteArray(env, (jsize)len);
        if (result != NULL)
            (*env)->SetByteArrayRegion(env, result, 0, (jsize)len, (jbyte *)sig);
    }
    free(sig);
    free_ctx(ctx);
    return result;
}

JNIEXPORT void JNICALL
Java_com_sun_cc_platform_clientsignature_CNSClientSignature_cnsClientFreeCtx(JNIEnv *env, jobject self, jint handle)
{
    free_ctx(get_ctx(handle, 1));
}
