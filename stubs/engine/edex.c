/*
 * Stand-in for the native scan engine libedex, which can't be had. build/jni.sh builds it for the
 * host into the engine assets (dexsky.dba, dexsky.dbx); LibraryLoader installs and loads it as on
 * a device. It implements the EdexJNI natives:
 *  - GetScanAppList(Context, int): lists the installed apps through the Context's PackageManager
 *    and matches their package names against the app patterns of dexsym.zip; for ScanArea
 *    FULL_SCAN (29) it also walks the external storage directory and looks for the byte
 *    signatures of dexsig.zip in each file. It returns "name,path,malwareName\n" per detection
 *    and a trailer line "TOTAL,<items scanned>,<detections>\n", "" when nothing was found, and
 *    "*<error>\n" when the pattern data can't be read.
 *  - GetBreakTime(): the refresh interval (ms) on the second line of dexver.zip.
 * Pattern files are text: "key,malwareName" lines (the key is a package name, or a signature in
 * hex), '#' starts a comment. They are read from the app's data directory, resolved on every call
 * through Java (never from this library's own path).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

#define FULL_SCAN 29
#define MAX_SCAN_SIZE (32 * 1024 * 1024)

typedef struct { char *data; size_t len, cap; } Text;
typedef struct { char *key; size_t keyLen; char *name; } Pattern;
typedef struct { Pattern *items; int count; } Patterns;

static void text_add(Text *t, const char *s)
{
    size_t n = strlen(s);
    if (t->len + n + 1 > t->cap) {
        t->cap = (t->len + n + 1) * 2;
        t->data = realloc(t->data, t->cap);
    }
    memcpy(t->data + t->len, s, n + 1);
    t->len += n;
}

static void add_detection(Text *out, const char *name, const char *path, const char *malware)
{
    text_add(out, name);
    text_add(out, ",");
    text_add(out, path);
    text_add(out, ",");
    text_add(out, malware);
    text_add(out, "\n");
}

/* dataDir of the ApplicationInfo of context, malloc'ed; NULL on failure */
static char *data_dir(JNIEnv *env, jobject context)
{
    jmethodID getInfo = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context),
            "getApplicationInfo", "()Landroid/content/pm/ApplicationInfo;");
    jobject info = (*env)->CallObjectMethod(env, context, getInfo);
    if ((*env)->ExceptionCheck(env) || info == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jfieldID dirField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "dataDir", "Ljava/lang/String;");
    jstring dir = (*env)->GetObjectField(env, info, dirField);
    if (dir == NULL)
        return NULL;
    const char *chars = (*env)->GetStringUTFChars(env, dir, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, dir, chars);
    return result;
}

static FILE *open_data(const char *dir, const char *name)
{
    char path[4096];
    snprintf(path, sizeof path, "%s/%s", dir, name);
    return fopen(path, "r");
}

/* Reads "key,malwareName" lines; hex keys are turned into bytes. -1 when the file can't be read. */
static int load_patterns(const char *dir, const char *name, int hex, Patterns *out)
{
    char line[1024];
    FILE *f = open_data(dir, name);
    out->items = NULL;
    out->count = 0;
    if (f == NULL)
        return -1;
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\r\n")] = 0;
        char *comma = strchr(line, ',');
        if (line[0] == '#' || comma == NULL)
            continue;
        *comma = 0;
        Pattern p = { strdup(line), strlen(line), strdup(comma + 1) };
        if (hex) {
            p.keyLen /= 2;
            for (size_t i = 0; i < p.keyLen; i++)
                sscanf(line + 2 * i, "%2hhx", (unsigned char *)&p.key[i]);
        }
        out->items = realloc(out->items, (out->count + 1) * sizeof(Pattern));
        out->items[out->count++] = p;
    }
    fclose(f);
    return 0;
}

static void free_patterns(Patterns *p)
{
    for (int i = 0; i < p->count; i++) {
        free(p->items[i].key);
        free(p->items[i].name);
    }
    free(p->items);
}

static const char *find_app(Patterns *apps, const char *packageName)
{
    for (int i = 0; i < apps->count; i++)
        if (strcmp(apps->items[i].key, packageName) == 0)
            return apps->items[i].name;
    return NULL;
}

/* PackageManager.getInstalledPackages(0): each package name against the app patterns */
static int scan_apps(JNIEnv *env, jobject context, Patterns *apps, Text *out, int *detected)
{
    jmethodID getPm = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context),
            "getPackageManager", "()Landroid/content/pm/PackageManager;");
    jobject pm = (*env)->CallObjectMethod(env, context, getPm);
    jobject list = NULL;
    if (!(*env)->ExceptionCheck(env) && pm != NULL) {
        jmethodID getInstalled = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm),
                "getInstalledPackages", "(I)Ljava/util/List;");
        list = (*env)->CallObjectMethod(env, pm, getInstalled, 0);
    }
    if ((*env)->ExceptionCheck(env) || list == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    jclass listClass = (*env)->FindClass(env, "java/util/List");
    jmethodID size = (*env)->GetMethodID(env, listClass, "size", "()I");
    jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
    jclass infoClass = (*env)->FindClass(env, "android/content/pm/PackageInfo");
    jfieldID nameField = (*env)->GetFieldID(env, infoClass, "packageName", "Ljava/lang/String;");
    jfieldID appField = (*env)->GetFieldID(env, infoClass, "applicationInfo", "Landroid/content/pm/ApplicationInfo;");
    jfieldID sourceField = (*env)->GetFieldID(env, (*env)->FindClass(env, "android/content/pm/ApplicationInfo"),
            "sourceDir", "Ljava/lang/String;");
    int count = (*env)->CallIntMethod(env, list, size);
    for (int i = 0; i < count; i++) {
        jobject info = (*env)->CallObjectMethod(env, list, get, i);
        jstring name = (*env)->GetObjectField(env, info, nameField);
        const char *packageName = (*env)->GetStringUTFChars(env, name, NULL);
        const char *malware = find_app(apps, packageName);
        if (malware != NULL) {
            jobject app = (*env)->GetObjectField(env, info, appField);
            jstring source = app ? (*env)->GetObjectField(env, app, sourceField) : NULL;
            const char *sourceDir = source ? (*env)->GetStringUTFChars(env, source, NULL) : "";
            add_detection(out, packageName, sourceDir, malware);
            (*detected)++;
            if (source)
                (*env)->ReleaseStringUTFChars(env, source, sourceDir);
        }
        (*env)->ReleaseStringUTFChars(env, name, packageName);
        (*env)->DeleteLocalRef(env, info);
    }
    return count;
}

static const char *find_signature(Patterns *sigs, const char *path, off_t size)
{
    const char *found = NULL;
    FILE *f = fopen(path, "rb");
    char *data = f ? malloc(size + 1) : NULL;
    if (data != NULL && fread(data, 1, size, f) == (size_t)size) {
        for (int i = 0; i < sigs->count && found == NULL; i++)
            if (sigs->items[i].keyLen > 0 && memmem(data, size, sigs->items[i].key, sigs->items[i].keyLen))
                found = sigs->items[i].name;
    }
    free(data);
    if (f)
        fclose(f);
    return found;
}

/* every regular file under dir against the byte signatures; returns the number of files read */
static int scan_dir(const char *dir, Patterns *sigs, Text *out, int *detected)
{
    int scanned = 0;
    DIR *d = opendir(dir);
    struct dirent *e;
    if (d == NULL)
        return 0;
    while ((e = readdir(d)) != NULL) {
        char path[4096];
        struct stat st;
        if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
            continue;
        snprintf(path, sizeof path, "%s/%s", dir, e->d_name);
        if (lstat(path, &st) != 0)
            continue;
        if (S_ISDIR(st.st_mode)) {
            scanned += scan_dir(path, sigs, out, detected);
        } else if (S_ISREG(st.st_mode) && st.st_size <= MAX_SCAN_SIZE) {
            const char *malware = find_signature(sigs, path, st.st_size);
            scanned++;
            if (malware != NULL) {
                add_detection(out, e->d_name, path, malware);
                (*detected)++;
            }
        }
    }
    closedir(d);
    return scanned;
}

/* Environment.getExternalStorageDirectory().getAbsolutePath(), malloc'ed; NULL on failure */
static char *external_storage(JNIEnv *env)
{
    jclass envClass = (*env)->FindClass(env, "android/os/Environment");
    jmethodID getDir = (*env)->GetStaticMethodID(env, envClass, "getExternalStorageDirectory", "()Ljava/io/File;");
    jobject dir = (*env)->CallStaticObjectMethod(env, envClass, getDir);
    if ((*env)->ExceptionCheck(env) || dir == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    jmethodID getPath = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, dir), "getAbsolutePath", "()Ljava/lang/String;");
    jstring path = (*env)->CallObjectMethod(env, dir, getPath);
    const char *chars = (*env)->GetStringUTFChars(env, path, NULL);
    char *result = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, path, chars);
    return result;
}

JNIEXPORT jstring JNICALL Java_kr_co_zenvenix_vguard2_EdexJNI_GetScanAppList(JNIEnv *env, jobject thiz,
        jobject context, jint filterType)
{
    Text out = { NULL, 0, 0 };
    Patterns apps = { NULL, 0 }, sigs = { NULL, 0 };
    int detected = 0, scanned;
    char *dir = data_dir(env, context);
    if (dir == NULL || load_patterns(dir, "dexsym.zip", 0, &apps) != 0
            || (filterType == FULL_SCAN && load_patterns(dir, "dexsig.zip", 1, &sigs) != 0)) {
        free(dir);
        free_patterns(&apps);
        return (*env)->NewStringUTF(env, "*pattern data not found\n");
    }
    text_add(&out, "");
    scanned = scan_apps(env, context, &apps, &out, &detected);
    if (scanned < 0) {
        text_add(&out, "*package list not available\n");
    } else {
        if (filterType == FULL_SCAN) {
            char *storage = external_storage(env);
            if (storage != NULL)
                scanned += scan_dir(storage, &sigs, &out, &detected);
            free(storage);
        }
        if (detected > 0) {
            char trailer[64];
            snprintf(trailer, sizeof trailer, "TOTAL,%d,%d\n", scanned, detected);
            text_add(&out, trailer);
        }
    }
    jstring result = (*env)->NewStringUTF(env, out.data);
    free(out.data);
    free(dir);
    free_patterns(&apps);
    free_patterns(&sigs);
    return result;
}

JNIEXPORT jint JNICALL Java_kr_co_zenvenix_vguard2_EdexJNI_GetBreakTime(JNIEnv *env, jobject thiz)
{
    char line[64] = "";
    jclass threadClass = (*env)->FindClass(env, "android/app/ActivityThread");
    jmethodID current = (*env)->GetStaticMethodID(env, threadClass, "currentApplication", "()Landroid/app/Application;");
    jobject app = (*env)->CallStaticObjectMethod(env, threadClass, current);
    if ((*env)->ExceptionCheck(env) || app == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    char *dir = data_dir(env, app);
    FILE *f = dir ? open_data(dir, "dexver.zip") : NULL;
    free(dir);
    if (f == NULL)
        return 0;
    /* line 1: version, line 2: refresh interval, line 3: timestamp */
    if (!fgets(line, sizeof line, f) || !fgets(line, sizeof line, f))
        line[0] = 0;
    fclose(f);
    return (jint)atol(line);
}
